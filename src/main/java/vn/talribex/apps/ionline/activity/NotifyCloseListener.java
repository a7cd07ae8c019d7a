package vn.talribex.apps.ionline.activity;

import android.content.DialogInterface;

/**
 * The launch notice's second button: it closes the notice, or quits the game when the notice
 * may not be skipped.
 */
final class NotifyCloseListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;
    private final boolean quit;

    NotifyCloseListener(HomeActivity activity, boolean quit) {
        this.activity = activity;
        this.quit = quit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (quit) {
            HomeActivity.quitGame(activity);
        }
    }
}
