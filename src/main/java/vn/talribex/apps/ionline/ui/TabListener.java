package vn.talribex.apps.ionline.ui;

/**
 * Told when a page's views have been bound.
 */
public interface TabListener {
    void onItemBound(RoomPage tab);
}
