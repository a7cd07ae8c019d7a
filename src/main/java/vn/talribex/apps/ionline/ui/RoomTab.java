/*
 * Shows the rooms of one game in a list and rebuilds them from the children of each server command
 * it receives. The rooms list and the adapter are shared state: initViews builds the adapter over
 * the list, and onCommandReceived refills the list and refreshes the adapter if it exists yet, so
 * a reply may arrive before or after the views. A tap reports the chosen room, the ids of every
 * listed room and the tap position to the RoomListener.
 */
package vn.talribex.apps.ionline.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;

import vn.talribex.apps.ionline.adapter.RoomListAdapter;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.entity.RoomItem;

/**
 * The rooms of one game (its page id); a chosen room goes to the RoomListener with the ids of all
 * the rooms shown.
 */
public class RoomTab extends RoomPage implements AdapterView.OnItemClickListener {
    /**
     * This one list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final ArrayList<RoomItem> rooms = new ArrayList<RoomItem>();
    private RoomListAdapter adapter;
    private RoomListener roomListener;
    private CommandListener commandListener;

    public void setRoomListener(RoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public void initViews(View view) {
        ListView list = (ListView) view.findViewById(R.id.list_view_id);
        adapter = new RoomListAdapter(context, rooms);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        if (roomListener != null) {
            roomListener.onListCreated(this, list);
        }
    }

    @Override
    public void onCommandReceived(CommandMessage message) {
        // Each command replaces the whole list; a command with no children leaves it empty.
        rooms.clear();
        for (Command child : ((Command) message.payload).getChildren()) {
            RoomItem room = new RoomItem();
            room.parse(child);
            rooms.add(room);
        }
        // The adapter is null until initViews has run, so rooms parsed earlier are only stored
        // here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (roomListener != null) {
            roomListener.onRoomBound(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids follow list order, so position indexes both rooms and roomIds: rooms with ids 5, 8,
        // 9 and a tap on the second give room 8, [5, 8, 9] and 1.
        int[] roomIds = new int[rooms.size()];
        for (int i = 0; i < roomIds.length; i++) {
            roomIds[i] = rooms.get(i).getId();
        }
        roomListener.openBoard(rooms.get(position), roomIds, position);
    }
}
