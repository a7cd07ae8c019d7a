/*
 * Immutable record of one board join: the board's name and chip, the target and current room ids,
 * and the chip limits, kept until the user confirms.
 */
package vn.talribex.apps.ionline.model;

/**
 * A board join waiting for the user's confirmation.
 */
public class JoinRequest {
    public final String roomName;
    public final int chip;
    public final int roomId;
    public final int currentRoomId;
    public final int minChips;
    public final int maxChips;

    public JoinRequest(String roomName, int chip, int roomId, int currentRoomId, int minChips, int maxChips) {
        this.roomName = roomName;
        this.chip = chip;
        this.roomId = roomId;
        this.currentRoomId = currentRoomId;
        this.minChips = minChips;
        this.maxChips = maxChips;
    }
}
