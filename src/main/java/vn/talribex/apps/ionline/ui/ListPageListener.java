package vn.talribex.apps.ionline.ui;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Follows a ListPage's list: its scrolling, its unread count and when it is laid out.
 */
public interface ListPageListener {
    void onScrollStateChanged(AbsListView view, int scrollState);

    void updateBadge(int number);

    void onListReady(RoomPage tab, ListView listView);
}
