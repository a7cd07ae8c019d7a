package vn.talribex.apps.ionline.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one FriendAdapter row. */
final class FriendViewHolder {
	TextView name;
	ImageView avatar;
}
