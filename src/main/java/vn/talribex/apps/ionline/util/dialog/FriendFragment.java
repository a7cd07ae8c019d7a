/*
 * A friend picker dialog whose list adapter runs over the shared friend list in FriendManager.
 * onCommandMessage refills that list only for message code 106 and refreshes the adapter once the
 * dialog exists. onCreateDialog builds the list over the current contents. A tap passes the friend
 * at that position to the listener and closes the picker.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.adapter.FriendAdapter;
import vn.talribex.apps.ionline.entity.FriendItem;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.FriendManager;

/**
 * Friend picker over FriendManager's friends; message 106 (the friend list reply) replaces them,
 * and a tap hands the friend to the listener and closes the picker.
 */
public class FriendFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    public interface OnFriendSelectedListener {
        void onFriendSelected(FriendItem friend);
    }

    /**
     * context is optional; onCreateDialog falls back to the hosting activity when it is null.
     */
    private Context context;
    private OnFriendSelectedListener listener;
    private FriendAdapter adapter;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(OnFriendSelectedListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void onCommandMessage(CommandMessage message) {
        // Every other code is ignored, so this method can be fed all incoming messages.
        if (message.code != 106) {
            return;
        }
        ArrayList<FriendItem> friends = FriendManager.getInstance().getFriends();
        // This is FriendManager's own list, cleared and refilled in place, so every holder of that
        // list sees the new friends.
        friends.clear();
        for (Command child : ((Command) message.payload).getChildren()) {
            FriendItem friend = new FriendItem();
            friend.fromCommand(child);
            friends.add(friend);
        }
        // The adapter is null until onCreateDialog has run, so the list is only updated until
        // then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = context != null ? context : getActivity();
        adapter = new FriendAdapter(ctx, FriendManager.getInstance().getFriends(),
                AnalyticsManager.getInstance().getImageCache());
        ListView list = new ListView(ctx);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return new AlertDialog.Builder(ctx).setTitle(R.string.shared_friends).setView(list).create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The adapter is built over the same list that onCommandMessage refills, so position
            // maps to the friend shown in that row.
            listener.onFriendSelected(adapter.getItem(position));
        }
        // The picker closes even when no listener is set.
        dismiss();
    }
}
