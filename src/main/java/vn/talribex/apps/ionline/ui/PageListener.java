package vn.talribex.apps.ionline.ui;

/**
 * Receives the board a page's user chose to join.
 */
public interface PageListener {
    void joinBoard(int chip, int roomId, int minChips, int maxChips, String roomName);
}
