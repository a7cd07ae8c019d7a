package vn.talribex.apps.ionline.activity;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.dialog.CommandDialog;

/**
 * The room list's answer to a server message: the user has read it, and nothing more is asked.
 */
final class DialogListener implements CommandDialog.OnCommandListener {

    DialogListener(ListRoomActivity activity) {
        // the message needs nothing from the screen
    }

    @Override
    public void onCommandConfirmed(Command command) {
    }
}
