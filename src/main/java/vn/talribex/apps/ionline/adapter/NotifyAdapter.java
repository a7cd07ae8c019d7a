/*
 * Shows notification rows from the list held by NotifyManager's shared instance, which is handed
 * straight to ArrayAdapter, so getItem and the row count read that shared list. Each row shows a
 * title, description, date, an icon and a repeat count. The icon is the cached avatar when there
 * is one. Otherwise a non-empty avatar key is posted to a NotifyHandler built with this adapter,
 * and a row without an avatar key gets a drawable chosen by its type.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.Map;

import vn.talribex.apps.ionline.notification.NotifyItem;
import vn.talribex.apps.ionline.notification.NotifyManager;

public final class NotifyAdapter extends ArrayAdapter<NotifyItem> {	
	private LayoutInflater inflater;
	private NotifyActionListener listener;	
	private Map<String, Bitmap> avatarCache;
	/**
	 * Created in the constructor on the constructing thread, which therefore needs a Looper.
	 */
	private Handler notifyHandler; 
	
	public NotifyAdapter(Context context, 
						 NotifyActionListener listener,
						 Map<String, Bitmap> avatarCache) {
		super(context, R.layout.notify_row_item,
			NotifyManager.getInstance().getItems());
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyHandler = new NotifyHandler(this);		
		this.listener = listener;
		this.avatarCache = avatarCache;
	}
	
	@Override
	public View getView(final int position, 
					   View convertView, 
					   ViewGroup parent) {
		View v = convertView;
		NotifyViewHolder holder;
		
		if (v == null) {
			v = inflater.inflate(R.layout.notify_row_item, null);
			holder = new NotifyViewHolder();
			holder.title = (TextView)v.findViewById(R.id.notifyitem_title);
			holder.desc = (TextView)v.findViewById(R.id.notifyitem_desc);
			holder.date = (TextView)v.findViewById(R.id.notifyitem_date);
			holder.icon = (ImageView)v.findViewById(R.id.notifyitem_icon);
			holder.count = (TextView)v.findViewById(R.id.notifyitem_count);
			v.setTag(holder);
		} else {
			holder = (NotifyViewHolder) v.getTag();
		}
		
		NotifyItem notify = getItem(position);
		holder.title.setText(notify.title);
		holder.desc.setText(notify.desc);
		holder.date.setText(notify.date);		
		
		// avatarCache is read without a null check, so the cache passed to the constructor must
		// not be null.
		Bitmap icon = avatarCache.get(notify.avatarKey);
		// TextUtils.isEmpty counts both null and empty keys as no avatar, which sends the row to
		// the type icon.
		boolean isAvatar = !TextUtils.isEmpty(notify.avatarKey);
		// Set icon
		if(icon != null) {
			holder.icon.setVisibility(View.VISIBLE);			
			holder.icon.setImageBitmap(icon);
		} else if(isAvatar){	
			//try to get the avatar if it was not cached
			if (notifyHandler != null) {
				Message msg = notifyHandler.obtainMessage();
				msg.obj = notify.avatarKey;
				notifyHandler.sendMessage(msg);
			}
			// INVISIBLE rather than GONE keeps the icon's space while the avatar is fetched, so
			// the row layout does not shift when it arrives.
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			// -1 marks an unknown type: any type outside 0 to 7 leaves it unchanged, and the icon
			// is then hidden with GONE.
			int idRes = -1;
			switch (notify.type) {
			case 0:// Canh bao
				idRes = R.drawable.notify_warning;
				break;
			case 1:// Mail moi
				idRes = R.drawable.notify_mail;
				break;
			case 2:// Loi moi ket ban
				idRes = R.drawable.notify_friend;
				break;
			case 3:// Qua tang
				idRes = R.drawable.notify_gift;
				break;
			case 4:// Chuyen khoan
				idRes = R.drawable.notify_money;
				break;
			case 5:// Len cap
				idRes = R.drawable.notify_level;
				break;
			case 6:// Moc su kien
				idRes = R.drawable.notify_event;
				break;
			case 7:// Quang cao
				idRes = R.drawable.notify_ads;
				break;			
			}
			if (idRes == -1) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(idRes);
			}			
		}
		
		// A count of 1 or less hides the label; a count of 3 shows (3).
		if(notify.count > 1){
			holder.count.setText("(" + notify.count + ")");
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}
		
		return v;
	}
}
