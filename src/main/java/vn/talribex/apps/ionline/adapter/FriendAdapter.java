/*
 * Shows FriendItem rows with a name and an avatar taken from a shared bitmap cache keyed by
 * avatarKey. getView reuses recycled rows through a FriendViewHolder kept as the view tag. On a
 * cache miss it asks FriendManager's shared instance to load that key, and the row is left without
 * an image for this bind.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.Map;

import vn.talribex.apps.ionline.entity.FriendItem;
import vn.talribex.apps.ionline.util.FriendManager;

public final class FriendAdapter extends
	ArrayAdapter<FriendItem> {
	private ArrayList<FriendItem> friends;
	private Map<String, Bitmap> avatarCache;
	private LayoutInflater inflater;
	
	public FriendAdapter(Context context, 
			ArrayList<FriendItem> friends, 
			Map<String, Bitmap> avatarCache){
		super(context, R.layout.quick_friend_item, friends);
		this.friends = friends;
		this.avatarCache = avatarCache;
		inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return friends.size();
	}
	
	@Override
	public View getView(final int position, 
						View convertView, 
						ViewGroup parent) {
		View v = convertView;
		FriendViewHolder holder;
		if(v == null) {
			v = inflater.inflate(R.layout.quick_friend_item, null);
			holder = new FriendViewHolder();
			holder.name = (TextView) v.findViewById(R.id.quick_friend_name);
			holder.avatar = (ImageView) v.findViewById(R.id.img_item_icon);
			
			v.setTag(holder);
		} else {
			holder = (FriendViewHolder) v.getTag();
		}
		FriendItem item = getItem(position);
		if (item != null) {			
			holder.name.setText(item.name);
			// The avatar view is cleared, then shows the cached avatar.
			holder.avatar.setImageDrawable(null);
			// A null cache turns avatars off: the view stays cleared and no load is requested.
			if (avatarCache != null) {
				Bitmap avatar = avatarCache.get(item.avatarKey);
				if (avatar != null) {
					holder.avatar.setImageBitmap(avatar);
				} else {
					// The load is requested again on every bind of a row whose key is not yet
					// cached, so scrolling can ask for the same key several times.
					FriendManager.getInstance().loadAvatar(item.avatarKey);
				}
			}
		}
		return v;
	}
}
