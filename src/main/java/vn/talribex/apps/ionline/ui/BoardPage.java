/*
 * Grid of a room's boards. The setters must run before the view is created: initViews reads
 * columnCount, then asks the server for the boards of gameId and roomId. A reply whose param 22
 * matches BaseGameActivity.getValue(10) replaces the whole board list, and any other reply is
 * handed to the host activity to open a table. show() rebuilds the visible subset and its labels
 * from boards on every data or filter change. A tap turns the tapped visible board into a
 * PageListener join call.
 */
package vn.talribex.apps.ionline.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * The boards of one room in a grid of columnCount columns. The sort filter orders them by their
 * minimum chip ("asc" or "desc") and leaves out empty ("empty") or full ("full") boards; a chosen
 * board goes to the PageListener, and a join reply opens its table.
 */
public class BoardPage extends RoomPage implements AdapterView.OnItemClickListener {
    /**
     * Every board from the last list reply; shown and labels are always rebuilt from it, never
     * edited directly.
     */
    private final ArrayList<Command> boards = new ArrayList<Command>();
    /**
     * The filtered and sorted boards, in grid order; labels holds one row text for each entry, at
     * the same index.
     */
    private final ArrayList<Command> shown = new ArrayList<Command>();
    private final ArrayList<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private PageListener listener;
    private String sortFilter = "";
    private int columnCount;
    private int gameId;
    private int roomLevel;
    private int roomMode;
    private int roomId;

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /** The game id the boards are asked for. */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        // Emptying boards and re-running show() clears the grid as well.
        boards.clear();
        show();
    }

    /**
     * The filter is matched with contains, so one string can join tokens, e.g. "desc empty".
     */
    public void setSortFilter(String sortFilter) {
        this.sortFilter = sortFilter;
        show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.board_grid;
    }

    @Override
    public void initViews(View view) {
        GridView grid = (GridView) view.findViewById(R.id.grid_view_id);
        // columnCount must be set before the view is created, since it is read only here.
        grid.setNumColumns(columnCount);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        AnalyticsManager.getInstance().requestBoards(gameId, roomId);
    }

    @Override
    public void onCommandReceived(CommandMessage message) {
        Command command = (Command) message.payload;
        // Only replies that match this value are board lists; every other reply goes to the host
        // activity, if the page is attached to one.
        if (BaseGameActivity.getValue(10).equals(BaseGameActivity.getParam(command.getParams(), 22))) {
            boards.clear();
            boards.addAll(command.getChildren());
            show();
        } else if (host != null) {
            host.openTable(command);
        }
    }

    /**
     * Reads an integer param of a board; a missing or non-numeric value counts as 0.
     */
    private static int value(Command board, int key) {
        return CardIdParser.parseInt(BaseGameActivity.getParam(board.getParams(), key), 0);
    }

    private void show() {
        shown.clear();
        labels.clear();
        for (Command board : boards) {
            int players = value(board, 32);
            // A board is dropped if "empty" is set and it has no players (key 32), or if "full" is
            // set and its players reach the maximum (key 33). For example, with "full", a board at
            // 4 of 4 is hidden and one at 0 of 4 stays.
            if (!(sortFilter.contains("empty") && players == 0 || sortFilter.contains("full") && players >= value(board, 33))) {
                shown.add(board);
            }
        }
        // "asc" is checked first, so a filter naming both sorts ascending. With order 0 every
        // compare gives 0, and because Collections.sort is stable the boards keep the server's
        // order.
        final int order = sortFilter.contains("asc") ? 1 : sortFilter.contains("desc") ? -1 : 0;
        Collections.sort(shown, new Comparator<Command>() {
            @Override
            public int compare(Command a, Command b) {
                // Compares by minimum chip (key 30). With "asc", 500 against 100 gives
                // 1*(500-100)=400, which is positive, so the 100 board comes first; "desc" flips
                // the sign.
                return order * (value(a, 30) - value(b, 30));
            }
        });
        for (Command board : shown) {
            // Three lines per cell: the title, the minimum chip followed by the currency, and
            // players/max, e.g. "2/4".
            labels.add(BaseGameActivity.getParam(board.getParams(), 27) + "\n" + value(board, 30) + " " + currency + "\n"
                    + value(board, 32) + "/" + value(board, 33));
        }
        // The adapter wraps labels itself, so labels built before initViews appear once it exists;
        // until then only the lists change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes shown, not boards, because grid positions follow the filtered and sorted list.
        Command board = shown.get(position);
        int minChips = value(board, 30);
        // The minimum chip (key 30) is passed both as the chip and as minChips, key 3 is the room
        // id and key 31 is the maximum.
        listener.joinBoard(minChips, value(board, 3), minChips, value(board, 31),
                BaseGameActivity.getParam(board.getParams(), 27));
    }
}
