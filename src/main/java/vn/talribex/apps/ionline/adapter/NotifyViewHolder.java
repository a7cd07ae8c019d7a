/*
 * Holds the views of one notification row: texts, icon and count.
 */
package vn.talribex.apps.ionline.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NotifyViewHolder {
	TextView title;
	TextView desc;
	TextView date;
	ImageView icon;
	TextView count;
}
