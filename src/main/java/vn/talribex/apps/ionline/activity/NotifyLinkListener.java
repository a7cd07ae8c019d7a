/*
 * Carries a notice's link and finish flag to the button, so HomeActivity.openLink gets them when
 * the button is tapped.
 */
package vn.talribex.apps.ionline.activity;

import android.content.DialogInterface;

import vn.talribex.apps.ionline.util.dialog.AppDialog;

/**
 * Opens the link of the launch notice; finishAfter closes the home screen afterwards.
 */
final class NotifyLinkListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;
    private final String link;
    private final boolean finishAfter;

    NotifyLinkListener(HomeActivity activity, String link, boolean finishAfter) {
        this.activity = activity;
        this.link = link;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cast to AppDialog, so this listener may only be attached to buttons of an
        // AppDialog.
        HomeActivity.openLink(activity, (AppDialog) dialog, link, finishAfter);
    }
}
