package vn.talribex.apps.ionline.model;

/**
 * A card id (0 to 51, rank * 4 + suit, ranks in the game's order) and whether its face may be shown.
 */
public class CardValue {

    private final int value;
    private final boolean revealed;

    public CardValue(int value, boolean revealed) {
        this.value = value;
        this.revealed = revealed;
    }

    public int getValue() {
        return value;
    }

    public boolean isRevealed() {
        return revealed;
    }
}
