package vn.talribex.apps.ionline.activity;

import android.os.Handler;
import android.os.Message;

import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * Asks for the image whose key the message carries; the screen gets it in onImageLoaded.
 */
final class ImageLoadHandler extends Handler {
    final HomeActivity activity;

    ImageLoadHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AnalyticsManager.getInstance().loadAvatar((String) msg.obj);
    }
}
