/*
 * Holds the image view of one gallery cell and the adapter that owns it.
 */
package vn.talribex.apps.ionline.adapter;

import android.widget.ImageView;

final class GalleryViewHolder {
	final GalleryAdapter adapter;
	ImageView imageView;

	GalleryViewHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
