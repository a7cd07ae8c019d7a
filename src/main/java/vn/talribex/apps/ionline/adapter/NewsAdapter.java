/*
 * Lists NewsItem entries with a marquee title, a time and an optional badge image. getView caches
 * the three child views in a NewsViewHolder tag, and badgeType decides both whether the badge
 * shows and which drawable it uses.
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

import vn.talribex.apps.ionline.entity.NewsItem;
import vn.talribex.apps.ionline.widget.MarqueeText;

public final class NewsAdapter extends ArrayAdapter {
	private ArrayList<NewsItem> items;
	private LayoutInflater inflater;

	public NewsAdapter(Context context, ArrayList<NewsItem> items) {
		super(context, R.layout.list_news_item, items);
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private NewsItem getItemAt(int position) {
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
		NewsViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.list_news_item, null);
			holder = new NewsViewHolder();			
			holder.title = (MarqueeText) v.findViewById(R.id.title_news);
			holder.time = (TextView) v.findViewById(R.id.time_news);
			// Held as a plain View and cast to ImageView only when a badge is shown, so the ___new
			// view must be an ImageView whenever badgeType is positive.
			holder.newBadge = v.findViewById(R.id.___new);
			
			v.setTag(holder);
		} else {
			holder = (NewsViewHolder) v.getTag();
		}
		NewsItem item = getItemAt(position);
		if (item != null) {
			holder.title.setText(item.title);
			holder.time.setText(item.time);
			holder.newBadge.setVisibility(
					item.badgeType > 0 ? View.VISIBLE : View.GONE);
			if (item.badgeType > 0){
				// badgeType 1 selects icon_new2, and any other positive value, for example 2 or 7,
				// selects icon_hot; zero or a negative value hides the badge and skips this step.
				int idRes = item.badgeType == 1 ? R.drawable.icon_new2 : R.drawable.icon_hot;
				((ImageView)holder.newBadge).setImageResource(idRes);
			}
		}
		return v;
	}
}
