package vn.talribex.apps.ionline.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one room row.
 */
final class RoomViewHolder {
	TextView numberText;
	View levelView;
}
