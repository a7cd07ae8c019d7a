package vn.talribex.apps.ionline.activity;

import android.os.Handler;
import android.os.Message;

import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.ui.RoomTab;

/**
 * Runs the room list's window changes on the main thread: message 0 moves the tab in obj to
 * position arg1 as game arg2 and asks for that game's rooms; message 1 asks for the rooms of the
 * selected game once its tab (obj) has its views.
 */
final class RoomHandler extends Handler {
    private final ListRoomActivity activity;

    RoomHandler(ListRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.insertRoomTab(activity.removeRoomTab((RoomTab) msg.obj), msg.arg1, msg.arg2);
            ListRoomActivity.saveRoomSetting(msg.arg2, AppConfig.roomLevel);
        } else if (msg.what == 1 && (Boolean) msg.obj) {
            ListRoomActivity.saveRoomSetting(activity.gameId, AppConfig.roomLevel);
        }
    }
}
