package vn.talribex.apps.ionline.activity;

import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;

/**
 * Sends the answer written in the compose dialog; the server's reply comes back as a message
 * dialog on the screen that is showing.
 */
final class EmailRequestCallback implements ComposeDialog.OnSendListener {

    EmailRequestCallback(GlobalMailActivity activity) {
        // the host only opened the dialog; sending needs nothing from it
    }

    @Override
    public void onSend(String recipient, String title, String body) {
        AnalyticsManager.getInstance().sendMail(recipient, title, body);
    }
}
