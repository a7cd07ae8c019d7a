package vn.talribex.apps.ionline.ui;

import android.widget.ListView;

import vn.talribex.apps.ionline.entity.RoomItem;

/**
 * Receives the room a RoomTab's user chose and the tab's view events.
 */
public interface RoomListener {
    void openBoard(RoomItem item, int[] roomIds, int currentId);

    void onRoomBound(RoomPage room);

    void onListCreated(RoomPage room, ListView listView);
}
