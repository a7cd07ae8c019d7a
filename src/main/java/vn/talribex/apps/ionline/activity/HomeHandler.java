package vn.talribex.apps.ionline.activity;

import android.os.Handler;

/**
 * The home screen's main-thread handler; nothing is posted to it yet.
 */
final class HomeHandler extends Handler {
    final HomeActivity activity;

    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }
}
