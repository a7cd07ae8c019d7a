package vn.talribex.apps.ionline.util.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import danhbai.bigkool.tienlenmiennam.R;

/**
 * Shows the waiting progress while a request is out and hides it when its reply arrives.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();
    private ProgressDialog progress;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void showProgress(Activity activity) {
        hideProgress();
        if (activity != null && !activity.isFinishing()) {
            progress = ProgressDialog.show(activity, null, activity.getString(R.string.core_loading), true, true);
        }
    }

    public void hideProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
            progress = null;
        }
    }
}
