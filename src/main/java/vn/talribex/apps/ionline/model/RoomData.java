package vn.talribex.apps.ionline.model;

/**
 * The data of a mail list page: its box type (-1 inbox, 0 outbox) and name.
 */
public class RoomData {
    public final int type;
    public final String name;

    public RoomData(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
