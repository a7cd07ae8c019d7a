/*
 * Renders MailItem rows with sender, time, a formatted title, an unread marker, a control icon and
 * a cached avatar. Each bind attaches a new MailDeleteClickListener built from this adapter and
 * the item to the control icon. The listener field set through setOnMailActionListener is
 * package-private. Avatar cache misses are posted as messages to an AvatarHandler created with
 * this adapter, so the fetch is handled later by that handler rather than during the bind.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.Map;

import vn.talribex.apps.ionline.entity.MailItem;
import vn.talribex.apps.ionline.util.DateFormatter;

public final class MailAdapter extends ArrayAdapter {
	private ArrayList<MailItem> items;
	private LayoutInflater inflater;
	private Map<String, Bitmap> avatarCache;	
	/**
	 * Created during field initialisation on the thread that constructs the adapter, so that
	 * thread must have a Looper, normally the main thread.
	 */
	private Handler handler = new AvatarHandler(this);
	private Context context;
	
	MailActionListener listener;
	
	public MailAdapter(Context context, ArrayList<MailItem> items,
			Map<String, Bitmap> avatarCache) {
		super(context, R.layout.mail_item, items);
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.avatarCache = avatarCache;
	}

	/**
	 * Unlike getItemAt in AchieveAdapter, there is no bounds check here, so a position past the
	 * end throws IndexOutOfBoundsException.
	 */
	private MailItem getItemAt(int position) {
		return items.get(position);
	}

	public void setOnMailActionListener(MailActionListener l){
		listener = l;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public View getView(int position, 
						View convertView, 
						ViewGroup parent) {
		View v = convertView;
		MailViewHolder holder;
		if(v == null) {
			v = inflater.inflate(R.layout.mail_item, null);
			holder = new MailViewHolder();
			holder.title = (TextView) v.findViewById(R.id.email_item_title);
			holder.control = (ImageView) v.findViewById(R.id.email_item_control);
			holder.avatar = (ImageView) v.findViewById(R.id.v_avatar);
			holder.sender = (TextView) v.findViewById(R.id.email_item_sender);
			holder.time = (TextView) v.findViewById(R.id.email_item_time);
			holder.news = (TextView) v.findViewById(R.id.email_item_news);
			v.setTag(holder);
		} else {
			holder = (MailViewHolder) v.getTag();
		}		
		
		MailItem item = getItemAt(position);		
		if(item != null){
			holder.sender.setText(item.sender);
			holder.time.setText(item.time);
			// The raw title goes through the shared DateFormatter instance, so the text shown can
			// differ from item.title.
			CharSequence title = DateFormatter.getInstance(context).format(item.title);
			holder.title.setText(title);
			// Deletable
			if (!item.hasAttachment) {
				// Items with an attachment show no control icon, yet the click listener below is
				// still attached to the control.
				holder.control.setImageResource(R.drawable.remove_email);
			} else {
				holder.control.setImageDrawable(null);
			}			
			// Unread
			if (!item.read) {
				holder.news.setVisibility(View.VISIBLE);
			} else {
				holder.news.setVisibility(View.GONE);	
			}
			
			// Delete or attachment actions
			holder.control.setOnClickListener(
					new MailDeleteClickListener(this, item));
			
			// The avatar view is cleared, then shows the cached avatar. A cache miss posts the
			// key to the handler instead of loading here, and it posts again on every bind until
			// the cache holds that key.
			holder.avatar.setImageDrawable(null);
			if (avatarCache != null && item.avatarKey != null) {
				Bitmap avatar = avatarCache.get(item.avatarKey);
				if (avatar != null) {
					holder.avatar.setImageBitmap(avatar);
				} else {
					Message msg = handler.obtainMessage();
					msg.obj = item.avatarKey;
					msg.sendToTarget();
				}
			}
		}
		
		return v;
	}
}
