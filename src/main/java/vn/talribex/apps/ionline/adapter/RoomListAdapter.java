/*
 * Lists RoomItem rooms with a number and a level badge drawn as a view background. The level is
 * capped at 5 and mapped to one of five qat drawables. A badge that is shown slides in from the
 * left, but only when its view currently returns no animation, so a view still holding an
 * animation is not restarted.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.List;

import vn.talribex.apps.ionline.entity.RoomItem;

public final class RoomListAdapter extends ArrayAdapter<RoomItem> {
	private LayoutInflater inflater;
	private List<RoomItem> rooms;

	public RoomListAdapter(Context context, List<RoomItem> rooms) {
		super(context, R.layout.room_list_item, rooms);
		this.rooms = rooms;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		RoomViewHolder holder;
		if(vi == null){
			vi = inflater.inflate(R.layout.room_list_item, null);
			holder = new RoomViewHolder();
			holder.numberText = (TextView) vi.findViewById(R.id.item_number);
			holder.levelView = vi.findViewById(R.id.item_level);
			vi.setTag(holder);
		} else {
			holder = (RoomViewHolder) vi.getTag();
		}
		RoomItem room = rooms.get(position);
		// Any exception from the room getters or the views is swallowed, and the row is returned
		// as far as it was bound.
		try {
			holder.numberText.setText(room.getNumber());
			int level = room.getLevel();
			// Set thuoc tinh cho best level
			int idRes = Integer.MIN_VALUE;
			// Caps high levels, so level 8 becomes 5 and shows qat5.
			if (level > 5) {
				level = 5;
			}

			switch (level) {
				case 1:
					idRes = R.drawable.qat1;
					break;
				case 2:
					idRes = R.drawable.qat2;
					break;
				case 3:
					idRes = R.drawable.qat3;
					break;
				case 4:
					idRes = R.drawable.qat4;
					break;
				case 5:
					idRes = R.drawable.qat5;
					break;
	
				default:
					break;
			}
			if (idRes == Integer.MIN_VALUE) {
				holder.levelView.setBackgroundDrawable(null);
			} else {
				holder.levelView.setBackgroundResource(idRes);
				if (holder.levelView.getAnimation() == null) {
					// Starts one full width of the view to the left of its place (fromX -1.0 of
					// its own width) and moves to its place over 700 ms.
					TranslateAnimation anim = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
					anim.setDuration(700);
					holder.levelView.startAnimation(anim);
				}
			}
		} catch (Exception e){}
		return vi;
	}
}
