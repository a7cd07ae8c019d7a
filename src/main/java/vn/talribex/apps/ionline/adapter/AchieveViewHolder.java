/*
 * Holds the views of one achievement row: icon, title and four result fields.
 */
package vn.talribex.apps.ionline.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AchieveViewHolder {
	ImageView icon;
	TextView title;
	TextView win;
	TextView draw;
	TextView lose;
	TextView giveUp;
}
