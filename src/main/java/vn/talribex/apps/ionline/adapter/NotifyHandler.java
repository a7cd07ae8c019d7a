package vn.talribex.apps.ionline.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * Loads the avatar whose key a row posts; once it is in the shared image cache the rows are bound
 * again.
 */
final class NotifyHandler extends Handler {
	private final NotifyAdapter adapter;

	NotifyHandler(NotifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		final String key = (String) msg.obj;
		ImageLoader.getInstance().loadImage(key, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				AnalyticsManager.getInstance().getImageCache().put(key, bitmap);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
