/*
 * Shows a list of friend rows built from a server command. Each child of the command payload
 * becomes a FriendItem appended to items, and the FriendAdapter reads items directly. The adapter
 * is told to redraw after each batch and after each loaded avatar. setBitmapCache has to be called
 * before initViews, because the adapter receives the cache map when it is constructed.
 */
package vn.talribex.apps.ionline.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import vn.talribex.apps.ionline.adapter.FriendAdapter;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.entity.FriendItem;

/**
 * The Class CardListFragment.
 */
public final class CardListFragment extends BaseFragment {

    /** The empty label. */
    private View emptyLabel;

    /** The list view. */
    private ListView listView;

    /** The adapter. */
    private FriendAdapter adapter;

    /** The bitmap cache. */
    private Map<String, Bitmap> bitmapCache;

    /** The listener. */
    CardItemListener listener;

    /** The items. */
    List<FriendItem> items = new ArrayList<>(10);

    @Override
    public final int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public final void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view_id);
        emptyLabel = view.findViewById(R.id.empty_label_id);
        // The adapter wraps this same items list, so rows appear by adding to items and then
        // calling notifyDataSetChanged. The cast holds because items is created as an ArrayList.
        adapter = new FriendAdapter(getActivity(), (ArrayList<FriendItem>) items, bitmapCache);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Sets the bitmap cache.
     * 
     * @param bitmapCache the bitmap cache
     */
    public void setBitmapCache(Map<String, Bitmap> bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    /**
     * Sets the item listener.
     * 
     * @param listener the new item listener
     */
    public void setItemListener(CardItemListener listener) {
        this.listener = listener;
    }

    /** A loaded avatar is in the cache now, so the rows are drawn again to show it. */
    @Override
    public void onImageLoaded(int what, String key, String url, Bitmap image) {
        if (adapter != null && image != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * (non-Javadoc)
     * @see vn.talribex.apps.ionline.ui.BaseFragment#onCommandReceived(vn.talribex.apps.ionline.handler.card.CommandMessage)
     */
    @Override
    public void onCommandReceived(CommandMessage message) {
        Command payload = (Command) message.payload;
        // Items are appended and never cleared, so a second message adds its children after the
        // rows already shown. A null child vector leaves both the list and the loading flag as
        // they were.
        Vector<Command> commands = payload.getChildren();
        if (commands != null) {
            for (Command command : commands) {
                FriendItem item = new FriendItem();
                item.fromCommand(command);
                items.add(item);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loading = false;
        }

        // The empty label is updated even when no children arrived, so it reflects whatever items
        // already holds. It is null until initViews has run.
        if (emptyLabel != null) {
            if (items.isEmpty()) {
                emptyLabel.setVisibility(View.VISIBLE);
            } else {
                emptyLabel.setVisibility(View.GONE);
            }
        }
    }

}
