package vn.talribex.apps.ionline.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * Loads each avatar key posted by the mail rows once, puts it in the shared image cache and binds
 * the rows again.
 */
final class AvatarHandler extends Handler {
	private final MailAdapter adapter;
	private final Set<String> requested = new HashSet<String>();

	AvatarHandler(MailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		final String key = (String) msg.obj;
		if (!requested.add(key)) {
			return;
		}
		ImageLoader.getInstance().loadImage(key, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				AnalyticsManager.getInstance().getImageCache().put(key, bitmap);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
