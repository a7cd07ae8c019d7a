/*
 * Binds a list of AchieveItem records to rows of achieve_item_layout, each showing a game name, a
 * game icon and four result counts. The constructor keeps the same list it passes to ArrayAdapter,
 * and getCount and getItem read that list directly. getView inflates a row only when no recycled
 * view is given, caches its child views in an AchieveViewHolder stored as the view tag, and
 * refills them on every bind.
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

import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.entity.AchieveItem;

public final class AchieveAdapter extends ArrayAdapter {
	private ArrayList<AchieveItem> items;
	private LayoutInflater inflater;

	public AchieveAdapter(Context context, ArrayList<AchieveItem> items) {
		super(context, R.layout.achieve_item_layout, items);
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null instead of throwing when position is past the end, for example position 5 on a
	 * 5-item list; getView then leaves the recycled row's previous content untouched.
	 */
	private AchieveItem getItemAt(int position) {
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
		AchieveViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.achieve_item_layout, null);
			holder = new AchieveViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.game_icon);
			holder.title = (TextView) v.findViewById(R.id.game_title);
			holder.win = (TextView) v.findViewById(R.id.txt_win);
			holder.draw = (TextView) v.findViewById(R.id.txt_draw);
			holder.lose = (TextView) v.findViewById(R.id.txt_lose);
			holder.giveUp = (TextView) v.findViewById(R.id.txt_giveup);
			v.setTag(holder);
		} else {
			holder = (AchieveViewHolder) v.getTag();
		}
		AchieveItem item = getItemAt(position);
		if (item != null) {
			// Fallback title that stays when Application.getGameName throws
			// ArrayIndexOutOfBoundsException for this gameId; the exception is swallowed so the
			// rest of the row still binds.
			String gameName = "XXX";
			try {
				gameName = Application.getGameName(item.gameId);
			} catch (ArrayIndexOutOfBoundsException e){}
			holder.title.setText(gameName);
			int idRes;
			// Each listed gameId selects its own icon, and any other value, negatives included,
			// falls to the default drawable, so idRes is always assigned before use.
			switch (item.gameId) {
				case 6:
					idRes = R.drawable.x_bc;
					break;
				case 4:
					idRes = R.drawable.x_xito;
					break;
				case 9:
					idRes = R.drawable.x_poker;
					break;
				case 0:
					idRes = R.drawable.x_tlmn;
					break;
				case 3:
					idRes = R.drawable.x_mb;
					break;
				case 1:
					idRes = R.drawable.x_phom;
					break;
				case 8:
					idRes = R.drawable.x_lieng;
					break;
				case 2:
					idRes = R.drawable.x_xam;
					break;
	
				case 7:
					idRes = R.drawable.x_cg;
					break;
				default:
					idRes = R.drawable.x_dzach;
					break;
			}
			holder.icon.setImageResource(idRes);
			holder.win.setText(item.wins);
			holder.draw.setText(item.draws);
			holder.lose.setText(item.losses);
			holder.giveUp.setText(item.giveUps);
		}
		return v;
	}
}
