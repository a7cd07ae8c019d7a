/*
 * Lists a category's items with icon and price and buys the one tapped. A reply replaces the items
 * and starts an icon load for each one. The row view reads icons from the shared image cache on
 * every bind, so onImageLoaded only has to redraw the list. The category must be set with
 * setCategory before a tap, because the purchase sends its id.
 */
package vn.talribex.apps.ionline.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.model.BoardInfo;

/**
 * The items of a charging or promotion category (messages 47, 59) with their icons and prices; a
 * tapped item is bought. Icons are loaded for the activity, which hands each one to every page.
 */
public class CategoryPage extends RoomPage implements AdapterView.OnItemClickListener {
    private final ArrayList<BoardInfo> items = new ArrayList<BoardInfo>();
    private ArrayAdapter<BoardInfo> adapter;
    private ImageLoader imageLoader;
    private BaseGameActivity activity;

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setActivity(BaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public void initViews(View view) {
        ListView list = (ListView) view.findViewById(R.id.list_view_id);
        // ArrayAdapter keeps this same items list, so the clear and add calls in onCommandReceived
        // are what the list shows once notifyDataSetChanged runs.
        adapter = new ArrayAdapter<BoardInfo>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The super call gives the recycled or new TextView; its default text is then
                // replaced below.
                TextView text = (TextView) super.getView(position, convertView, parent);
                BoardInfo item = getItem(position);
                // Row text is the title, then the price and the currency, e.g. "Pack - 100 "
                // followed by the currency.
                text.setText(item.title + " - " + item.price + " " + currency);
                Bitmap icon = AnalyticsManager.getInstance().getImageCache().get(item.icon);
                // An icon not yet in the cache gives no drawable, which also clears the left
                // drawable of a recycled row; the row gets the icon when a later load redraws the
                // list.
                text.setCompoundDrawablesWithIntrinsicBounds(icon == null ? null
                        : new BitmapDrawable(getResources(), icon), null, null, null);
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onCommandReceived(CommandMessage message) {
        // Each reply replaces the previous items completely.
        items.clear();
        for (Command child : ((Command) message.payload).getChildren()) {
            BoardInfo item = new BoardInfo();
            item.parse(child);
            items.add(item);
            // Asks for the icon of each item; the finished image comes back through onImageLoaded.
            AnalyticsManager.getInstance().loadAvatar(item.icon);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageLoaded(int what, String key, String url, Bitmap image) {
        // Every finished image redraws the whole list, whichever key it was for, because each row
        // looks up its icon again when it is bound.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the page's category id with the tapped item's id; getCategory() must not be null
        // here.
        AnalyticsManager.getInstance().buyItem(getCategory().id, items.get(position).id);
    }
}
