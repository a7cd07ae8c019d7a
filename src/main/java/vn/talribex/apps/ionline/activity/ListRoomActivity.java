/*
 * Shows the room lists for one card game inside a three-page pager that slides along a fixed chain
 * of game ids (nextSlot/prevSlot), so only three neighbouring games are loaded at a time.
 * initViews builds the first window around the game id from the intent and requests its rooms.
 * onPageSelected either switches the current game or, when an outer page is reached, posts a
 * REMOVE_TAB_PAGE message to RoomHandler to shift the window. removeRoomTab and insertRoomTab keep
 * the adapter, the indicator and the rooms map in step. Server results come back through the
 * listener callbacks and are routed to the matching RoomTab by its page id.
 */
package vn.talribex.apps.ionline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.HashMap;
import java.util.Map;

import quick.action.popup.OnActionItemClickListener;
import quick.action.popup.QuickActionPopup;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.notification.NotifyItem;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.entity.RoomItem;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.protocol.ConfigValues;
import vn.talribex.apps.ionline.ui.CommandListener;
import vn.talribex.apps.ionline.ui.RoomListener;
import vn.talribex.apps.ionline.ui.RoomPage;
import vn.talribex.apps.ionline.ui.RoomTab;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.util.WebPageOpener;
import vn.talribex.apps.ionline.util.dialog.CommandDialog;
import vn.talribex.apps.ionline.util.dialog.ConnectionManager;
import vn.talribex.apps.ionline.widget.ViewHelper;

public class ListRoomActivity extends BaseGameActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnActionItemClickListener, RoomListener, CommandListener {

    /**
     * Id of the game whose rooms are shown; set from the intent and updated only when a page is
     * selected without shifting the window.
     */
    int gameId;
    int roomLevel;

    private ViewPager pager;
    RoomPagerAdapter pagerAdapter;
    CirclePageIndicator indicator;
    /**
     * Maps each tab's page id (a game id) to its tab, so server results can be routed to the right
     * page; kept in step with the adapter by removeRoomTab and insertRoomTab.
     */
    SparseArray<RoomTab> rooms = new SparseArray<RoomTab>();
    // Order in which the games follow one another in the pager
    private static final SparseIntArray nextSlot = new SparseIntArray(10), prevSlot;

    static {
        nextSlot.put(8, 9);
        nextSlot.put(9, 4);
        nextSlot.put(4, 3);
        nextSlot.put(3, 7);
        nextSlot.put(7, 6);
        nextSlot.put(6, 2);
        nextSlot.put(2, 1);
        nextSlot.put(1, 0);
        nextSlot.put(0, 11);
        nextSlot.put(11, Integer.MIN_VALUE);

        prevSlot = new SparseIntArray(10);
        prevSlot.put(8, Integer.MIN_VALUE);
        prevSlot.put(9, 8);
        prevSlot.put(4, 9);
        prevSlot.put(3, 4);
        prevSlot.put(7, 3);
        prevSlot.put(6, 7);
        prevSlot.put(2, 6);
        prevSlot.put(1, 2);
        prevSlot.put(0, 1);
        prevSlot.put(11, 0);
    }
    /**
     * The level is stored in the static AppConfig.roomLevel, so it outlives this activity, and the
     * room list for that game and level is requested right away.
     */
    public static void saveRoomSetting(int gameId, int roomLevel) {
        AppConfig.roomLevel = roomLevel;
        AnalyticsManager.getInstance().requestRooms(gameId, roomLevel);
    }

    // Takes a tab out of the pager
    RoomTab removeRoomTab(RoomTab tab) {
        // The map entry is removed before the page, using the tab's current page id, so the id
        // must not be changed before this call.
        rooms.remove(tab.getPageId());
        pagerAdapter.removePage(tab);
        indicator.notifyDataSetChanged();
        return tab;
    }

    // Puts a tab back into the pager at the given position, keeping its id when none is given
    void insertRoomTab(RoomTab tab, int position, int tabGameId) {
        // Integer.MIN_VALUE means "no new id", so the tab is re-added under the id it already has.
        if (tabGameId == Integer.MIN_VALUE) {
            tabGameId = tab.getPageId();
        }
        tab.setPageId(tabGameId);
        pagerAdapter.addPage(tab, position);
        // Inserting at the front moves every existing page one index to the right, so the
        // indicator is set to index 1, the middle page.
        if (position == 0) {
            indicator.setCurrentItem(1);
        }
        rooms.put(tabGameId, tab);
        indicator.notifyDataSetChanged();
    }

    /**
     * Receives the delayed REMOVE_TAB_PAGE and the SWITCH_TAB messages posted from onPageSelected,
     * so window changes run later on the main thread instead of inside the page-change callback.
     */
    private Handler handler = new RoomHandler(this);
    private static final int REMOVE_TAB_PAGE = 0, SWITCH_TAB = 1;

    private Button emailCounterButton;
    private Button globalCounterButton;
    private TextView logoText;
    @Override
    public void updateCounters(Command result) {
        // Parameter 125 feeds the mail counter and 127 the global counter, each parsed with 0 as
        // the fallback before it is passed to onButtonsUpdated with its frame.
        Map<String, String> params = result.getParams();

        int count = CardIdParser.parseInt(this.getParam(params, 125), 0);
        onButtonsUpdated(emailFrame, emailCounterButton, count);
        count = CardIdParser.parseInt(this.getParam(params, 127), 0);
        onButtonsUpdated(globalFrame, globalCounterButton, count);

    }

    private View homeHeaderFrame;
    private View backFrame;
    private View emailFrame;
    private View globalFrame;
    private View notifyFrame;
    private View chatFrame;
    private View menuFrame;

    @Override
    public void onMenuItemClick(QuickActionPopup popup, int id) {
        // Each case is one action of the menu popup; any other id does nothing.
        switch (id) {
            case 0:
                AnalyticsManager.getInstance().quickPlay(gameId);
                break;
            case 1:
                WebPageOpener.openRules(gameId, false, this);
                break;
            case 2:
                WebPageOpener.open(this.getString(R.string.action_special), "huong-dan-cac-thao-tac-dac-biet", this);
                break;
            case 3:
            	configDialog.show();
            	break;
            default:
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {
        // The first selection happens during initViews, so hideLoading is skipped only that once.
        if (!initialShow)
            hideLoading();

        initialShow = false;
        try {
            RoomTab room = (RoomTab) pagerAdapter.getItem(position);
            int gameToLoad = room.getPageId();
            // Only the outer pages can shift the window. Example with pages 9, 4, 3: selecting
            // position 2 (game 3) gives next = 7, so the tab at position 0 (game 9) is sent in the
            // message with arg1 = 2 and arg2 = 7, 500 ms later. At the chain's ends (8 on the
            // left, 11 on the right) next stays Integer.MIN_VALUE, and the page is treated as an
            // ordinary selection.
            int next = 	Integer.MIN_VALUE;
            if (position == 2)
                next = nextSlot.get(gameToLoad);
            else if (position == 0)
                next = prevSlot.get(gameToLoad);
            if (next != Integer.MIN_VALUE) {
                // The target is always the page opposite the selected one, so the tab leaving the
                // window is on the far side of the swipe.
                int target = 0, source = Integer.MIN_VALUE;
                if (position == 2) {
                    target = 0;
                    source = 2;
                } else if (position == 0) {
                    target = 2;
                    source = 0;
                } else {
                    target = Integer.MIN_VALUE;
                    source = Integer.MIN_VALUE;
                }
                RoomTab oldRoom = (RoomTab) pagerAdapter.getItem(target);
                Message msg = Message.obtain();
                msg.what = REMOVE_TAB_PAGE;
                msg.obj = oldRoom;
                msg.arg1 = source;
                msg.arg2 = next;
                handler.sendMessageDelayed(msg, 500L);
            } else {
                // Both gameId and the title follow the selected page. On the first selection, if
                // the game is the one initViews already requested, no SWITCH_TAB is sent, so the
                // same room list is not requested twice. msg.obj tells the handler whether that
                // tab has already loaded.
                gameId = gameToLoad;
                if (!firstGame || requestedGameId != gameId) {
                    Message msg = Message.obtain();
                    msg.what = SWITCH_TAB;
                    msg.obj = room.isLoaded();
                    handler.sendMessage(msg);
                }
                firstGame = false;
            }
            showTitle(gameToLoad);
            bindTabs(room);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the tutorial guides for the solo, VIP and training tab titles. It is called on
     * selection and again from onRoomBound, because the content view can still be null when the
     * page is first selected.
     */
    private void bindTabs(RoomPage tab) {
        View container = tab.getContentView();
        if (container != null) {
            View soloTab = container.findViewById(R.id.solo_room_title);
            showGuide("listroom_solotab", false, soloTab, R.string.listroom_solotab);

            View vipTab = container.findViewById(R.id.vip_room_title);
            showGuide("listroom_viptab", false, vipTab, R.string.listroom_viptab);

            View trainingTab = container.findViewById(R.id.tranning_room_title);
            showGuide("listroom_freetab", false, trainingTab, R.string.listroom_freetab);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected void onBaseEvent(NotifyItem notify) {
        super.onBaseEvent(notify);
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivityWithTransition(transitions[2], transitions[1], intent);
    }
    
    private boolean pendingInit = true;

    @Override
    public void onFirstShow() {
        if (pendingInit) {
            pendingInit = false;
            Application.getInstance().onFirstScreenShown();
        }
    }

    private boolean initialShow = true;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        Intent intent = getIntent();
        gameId = intent.getIntExtra(getKey(23), 0);

        requestedGameId = gameId;

        findViewById(R.id.free_chip_frame).setVisibility(View.GONE);
        menuFrame = findViewById(R.id.menu_frame);
        ViewHelper.setOnClick(menuFrame, this);

        emailCounterButton = (Button)findViewById(R.id.v_counter_email);
        globalCounterButton = (Button)findViewById(R.id.v_counter_global);
        logoText = (TextView)findViewById(R.id.logo_game);
        homeHeaderFrame = findViewById(R.id.home_header_frame);
        emailFrame = findViewById(R.id.email_frame);
        backFrame = findViewById(R.id.back_frame);
        globalFrame = findViewById(R.id.global_frame);
        notifyFrame = findViewById(R.id.notify_frame);
        chatFrame = findViewById(R.id.chat_frame);

        showTitle(gameId);

        pagerAdapter = new RoomPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);

        // Chooses the leftmost game so the requested game sits in the window. Examples: 4 gives
        // left 9 (pages 9, 4, 3, index 1); 8 is already the chain's start (pages 8, 9, 4, index
        // 0); 11 is the chain's end, so it steps back twice to 1 (pages 1, 0, 11, index 2).
        int leftGameId = gameId;
        if (leftGameId == 8)
            leftGameId = gameId;
        else if (leftGameId == 11) {
            leftGameId = prevSlot.get(gameId);
            leftGameId = prevSlot.get(leftGameId);
        } else
            leftGameId = prevSlot.get(gameId);
        RoomTab room = new RoomTab();
        room.setCommandListener(this);
        room.setRoomListener(this);
        room.setPageId(leftGameId);
        pagerAdapter.addPage(room);
        rooms.put(leftGameId, room);

        // Each following tab takes the next id in the chain, so the three pages are always
        // neighbours in nextSlot order.
        leftGameId = nextSlot.get(leftGameId);
        room = new RoomTab();
        room.setCommandListener(this);
        room.setRoomListener(this);
        room.setData(Application.getGameName(leftGameId));
        room.setPageId(leftGameId);
        pagerAdapter.addPage(room);
        rooms.put(leftGameId, room);

        leftGameId = nextSlot.get(leftGameId);
        room = new RoomTab();
        room.setCommandListener(this);
        room.setRoomListener(this);
        room.setData(Application.getGameName(leftGameId));
        room.setPageId(leftGameId);
        pagerAdapter.addPage(room);
        rooms.put(leftGameId, room);

        indicator.notifyDataSetChanged();
        // Selects the requested game's page, which lands in the middle except at the two ends of
        // the chain.
        int index = 1;
        if (gameId == 8)
            index = 0;
        else if (gameId == 11)
            index = 2;
        indicator.setCurrentItem(index);

        requestedGameId = gameId;
        // With a remembered room level, rooms for that level are requested. Otherwise a request is
        // built from config key 22 with config value 8 and key 23 with the game id.
        if (gameId != Integer.MIN_VALUE && (roomLevel = AppConfig.roomLevel) != Integer.MIN_VALUE) {
            saveRoomSetting(gameId, roomLevel);
        } else {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            Map<String, String> params = new HashMap<String, String>();
            params.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(8));
            params.put(ConfigKeys.getInstance().get(23), String.valueOf(gameId));
            manager.send(params, false);
        }

        // An event saved in AppConfig before this screen existed is replayed through the base
        // handler once the views exist.
        if (AppConfig.pendingNotify != null)
            super.onBaseEvent(AppConfig.pendingNotify);

    }

    private void showTitle(int id) {
        try {
            logoText.setText(Application.getGameName(id));
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_room;
    }

    @Override
    protected void addGuides() {
        super.addGuides();
        showGuide("listroom_setting", R.id.menu_frame, R.string.listroom_setting);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        AnalyticsManager.getInstance().refresh();
    }

    private int requestedGameId = Integer.MIN_VALUE;
    private boolean firstGame = true;

    @Override
    public void openBoard(RoomItem item, int[] roomIds, int currentId) {
        // Passes the game id, the room level, the chosen room's id and name, and the room id
        // list with the current index to ListBoard.
        Intent intent = new Intent(this, ListBoardActivity.class);

        intent.putExtra(getKey(23), gameId);
        intent.putExtra(getKey(12), roomLevel);
        intent.putExtra(getKey(24), item.getId());
        intent.putExtra(getKey(27), item.getName());
        intent.putExtra("room_id_array", roomIds);
        intent.putExtra("room_id_current", currentId);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the menu frame opens a popup. It offers quick play, the rules and settings (ids 0,
        // 1 and 3), and its clicks come back to onMenuItemClick.
        switch (v.getId()) {
            case R.id.menu_frame:
                QuickActionPopup popupMenu = new QuickActionPopup(this, 1);
                popupMenu.setOnActionItemClickListener(this);
                popupMenu.addActionItem(this.createActionItem(0, R.string.menu_quick_play2));
                popupMenu.addActionItem(this.createActionItem(1, R.string.menu_game_rules));
                popupMenu.addActionItem(this.createActionItem(3, R.string.game_config));
                popupMenu.show(v, false);
                break;
            default:
                break;
        }

    }

    private CommandDialog dialog = null;

    @Override
    public void showCommandDialog(Command result) {
        ConnectionManager.getInstance().hideProgress();
        // Any dialog still showing is dismissed before it is replaced, so at most one command
        // dialog is open and the old reference is not lost while visible.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new CommandDialog(this, result);
        dialog.setListener(new DialogListener(this));
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the home screen and is consumed, so the default back handling never
        // runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openHome();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClicked(View v) {
        openHome();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRoomBound(RoomPage room) {
        bindTabs(room);

    }

    @Override
    public void onListCreated(RoomPage room, ListView listView) {

    }

    @Override
    public void updateRoomItem(Command result) {
        ConnectionManager.getInstance().hideProgress();
        Map<String, String> params = result.getParams();
        int tabGameId = CardIdParser.parseInt(getParam(params, 23), Integer.MIN_VALUE);
        if (tabGameId != Integer.MIN_VALUE) {
            RoomTab tab = rooms.get(tabGameId);
            if (tab != null)
                tab.onCommandMessage(new CommandMessage(9, result));
        }
    }
}
