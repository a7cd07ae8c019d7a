/*
 * Watches one gallery image load and, when it starts, sets the row's holder image to the no_media
 * placeholder before delegating to the base listener; every other load event keeps the base
 * behaviour.
 */
package vn.talribex.apps.ionline.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import danhbai.bigkool.tienlenmiennam.R;

final class MediaLoadingListener 
	extends SimpleImageLoadingListener {
	private final GalleryViewHolder holder;
	final GalleryAdapter adapter;
	
	MediaLoadingListener(GalleryAdapter adapter, 
						 GalleryViewHolder holder){
		super();
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.imageView.setImageResource(R.drawable.no_media);
		super.onLoadingStarted(imageUri, view);
	}
}
