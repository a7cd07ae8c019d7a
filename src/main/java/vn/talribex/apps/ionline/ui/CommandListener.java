package vn.talribex.apps.ionline.ui;

import vn.talribex.apps.ionline.handler.card.Command;

/**
 * Shows a server message for a page.
 */
public interface CommandListener {
    void showCommandDialog(Command result);
}
