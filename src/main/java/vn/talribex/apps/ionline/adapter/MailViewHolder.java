package vn.talribex.apps.ionline.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one mail row, kept as the row's tag; control is the delete or attachment icon.
 */
public class MailViewHolder {
	public TextView title;
	public ImageView control;
	public ImageView avatar;
	public TextView sender;
	public TextView time;
	public TextView news;
}
