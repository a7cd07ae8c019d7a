package vn.talribex.apps.ionline.activity;

import android.widget.ListView;

import vn.talribex.apps.ionline.ui.RoomPage;

/**
 * Binds the guides of a page once its list has been laid out.
 */
final class ListReadyRunnable implements Runnable {
    private final GlobalMailActivity activity;
    private final RoomPage tab;
    private final ListView listView;

    ListReadyRunnable(GlobalMailActivity activity, RoomPage tab, ListView listView) {
        this.activity = activity;
        this.tab = tab;
        this.listView = listView;
    }

    @Override
    public void run() {
        activity.bindListItem(tab, listView);
    }
}
