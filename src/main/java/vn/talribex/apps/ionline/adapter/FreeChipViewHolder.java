/*
 * Holds the views of one free-chip row: its icon and title.
 */
package vn.talribex.apps.ionline.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FreeChipViewHolder {
	ImageView icon;
	TextView title;
}
