/*
 * Lists MissionItem entries, each with a title and a state icon, where the completed flag chooses
 * both the title colour and the icon. Rows reuse a FreeChipViewHolder stored as the view tag.
 */
package vn.talribex.apps.ionline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;

public final class MissionAdapter extends ArrayAdapter {
	private ArrayList<MissionItem> items;
	private LayoutInflater inflater;

	public MissionAdapter(Context context, ArrayList<MissionItem> items) {
		super(context, R.layout.mission_item_layout, items);
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null past the end, and getView then skips binding that row.
	 */
	private MissionItem getItemAt(int position) {
		return position < items.size() ? items.get(position) : null;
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
	public View getView(int position, View v, ViewGroup parent) {
		FreeChipViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.mission_item_layout, null);
			holder = new FreeChipViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.free_chip_state);
			holder.title = (TextView) v.findViewById(R.id.free_chip_title);
			v.setTag(holder);
		} else {
			holder = (FreeChipViewHolder) v.getTag();
		}
		MissionItem item = getItemAt(position);
		if (item != null) {
			holder.title.setText(item.title);
			// Completed missions use list_item_row2 and icon_freechip; incomplete ones use
			// green_color and free_chip.
			int resId = item.completed ? R.color.list_item_row2
					: R.color.green_color;
			// setTextColor needs the resolved ARGB value, so the colour resource id is first
			// resolved through the context's Resources.
			int textColor = getContext().getResources().getColor(resId);
			holder.title.setTextColor(textColor);
			int idRes = item.completed ? R.drawable.icon_freechip
					: R.drawable.free_chip;
			holder.icon.setImageResource(idRes);
		}
		return v;
	}
}
