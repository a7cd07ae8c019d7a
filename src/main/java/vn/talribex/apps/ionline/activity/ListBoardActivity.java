/*
 * Shows the boards of a list of rooms as swipeable pages, keeping at most three BoardPage
 * instances in a ViewPager around the selected room from the ordered room array in the launch
 * extras. boards maps room ids to live pages, and roomId is the room on screen; onPageSelected
 * moves the window by recycling the far page for the next neighbour. Sort choices live in the
 * shared AppConfig.sortFlags array and are turned into a filter string by getSortFilter. That
 * string reaches the visible page either directly or through uiHandler message 1. Board commands
 * from the server go to the page whose room id they carry, and back navigation returns to ListRoom
 * with the game id and level.
 */
package vn.talribex.apps.ionline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.Map;

import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.listener.lobby.LobbyListener;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.model.JoinRequest;
import vn.talribex.apps.ionline.notification.NotifyItem;
import vn.talribex.apps.ionline.ui.BoardPage;
import vn.talribex.apps.ionline.ui.PageListener;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.util.WebPageOpener;
import vn.talribex.apps.ionline.util.dialog.ConfirmDialog;
import vn.talribex.apps.ionline.util.dialog.ConnectionManager;
import vn.talribex.apps.ionline.util.dialog.JoinDialog;
import vn.talribex.apps.ionline.util.dialog.OnDialogNegativeAction;
import vn.talribex.apps.ionline.util.dialog.OnDialogPositiveAction;
import vn.talribex.apps.ionline.widget.ItemMenu;
import vn.talribex.apps.ionline.widget.ToggleButton;
import vn.talribex.apps.ionline.widget.ViewHelper;

/**
 * Serves as its own click listener for the sort buttons and quickplay, as the PageListener given
 * to every BoardPage it builds, and as a LobbyListener.
 */
public class ListBoardActivity extends BaseGameActivity implements View.OnClickListener, PageListener, LobbyListener {
	private int currentRoomIndex;
	int gameId;
	int roomLevel;
	int roomMode;
	int[] roomIds;
	/**
	 * Live pages keyed by room id; a window swap removes one entry before putting one, so the
	 * count set by onCreateContent never grows.
	 */
	SparseArray<BoardPage> boards = new SparseArray<BoardPage>();
	/**
	 * Key for the visible page in boards; it stays MIN_VALUE only when the activity starts without
	 * extras.
	 */
	int roomId = Integer.MIN_VALUE;
	int previousRoomIndex = -1;
	private Button emailCounter;
	private Button globalCounter;
	TextView roomNumberText;
	private View headerFrame;
	private View emailFrame;
	private View backFrame;
	private View globalFrame;
	private View notifyFrame;
	private View chatFrame;
	private View filterBar;
	private ViewPager pager;
	RoomPagerAdapter boardAdapter;
	private ToggleButton sortByMoneyAsc;
	private ToggleButton sortByMoneyDesc;
	private ItemMenu sortByBoardFull;
	private ItemMenu sortByBoardEmpty;

	CirclePageIndicator pageIndicator;
	private boolean firstResume = true;
	/** The seat command the rules were last shown for. */
	private Command rulesCommand;

	/**
	 * Message 1 with obj true re-applies the sort filter to the page of the current roomId;
	 * queuing it lets it run after the callback that posted it, such as a page swap, has returned.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// reload the visible board with the current sort filter
				if ((Boolean) msg.obj) {
					BoardPage boardPage = boards.get(roomId);
					if (boardPage != null) {
						applySortFilter(boardPage);
					}
				}
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.list_board;
	}

	@Override
	public void onBackClicked(View view) {
		openListRoom();
	}

	private void addBoard(int roomId) {
		BoardPage boardPage = new BoardPage();
		// Five columns when the default display is at least 800 pixels wide, otherwise four; a
		// 720-pixel display gives 4.
		int columnCount = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() >= 800 ? 5 : 4;
		boardPage.setColumnCount(columnCount);
		boardPage.setGameId(gameId);
		boardPage.setRoomLevel(roomLevel);
		boardPage.setRoomMode(roomMode);
		boardPage.setRoomId(roomId);
		boardPage.setListener(this);
		boardPage.setPageId(roomId);
		String roomName = getRoomName(roomId);
		boardPage.setTitle(roomName);
		// Pages are appended in call order, so callers add rooms in roomIds order for page
		// positions to follow the array.
		boardAdapter.addPage(boardPage);
		boards.put(roomId, boardPage);
	}

	/**
	 * Returns the id of the room next to the one at {@code index} on the side of
	 * page {@code position} (0 = left, 2 = right), or {@link Integer#MIN_VALUE}
	 * when there is none to load.
	 */
	private int getNeighbourRoomId(int index, int position) {
		int neighbourId = Integer.MIN_VALUE;
		int length = roomIds.length;
		// Three rooms or fewer all fit in the window, so nothing new is loaded; excluding the
		// first and last index keeps index - 1 and index + 1 in range. Example: 6 rooms, index 4,
		// position 2 gives roomIds[5].
		if (length > 3 && index != 0 && index != length - 1) {
			if (position == 0) {
				neighbourId = roomIds[index - 1];
			} else if (position == 2) {
				neighbourId = roomIds[index + 1];
			}
		}
		return neighbourId;
	}

	/**
	 * Clears the page and unmaps it so the same instance can be handed to insertBoard for another
	 * room.
	 */
	private BoardPage removeBoard(BoardPage boardPage) {
		boards.remove(boardPage.getRoomId());
		boardPage.clearData();
		boardAdapter.removePage(boardPage);
		pageIndicator.notifyDataSetChanged();
		return boardPage;
	}

	private void insertBoard(BoardPage boardPage, int position, int roomId) {
		// MIN_VALUE keeps the room id the page already has.
		if (roomId == Integer.MIN_VALUE) {
			roomId = boardPage.getRoomId();
		}
		boardPage.setRoomId(roomId);
		boardPage.setPageId(roomId);
		// Inserting at position 0 shifts every other page one place to the right.
		boardAdapter.addPage(boardPage, position);
		if (position == 0) {
			pageIndicator.setCurrentItem(1);
		}
		boards.put(roomId, boardPage);
		pageIndicator.notifyDataSetChanged();
	}

	private void applySortFilter(BoardPage boardPage) {
		boardPage.setSortFilter(getSortFilter());
	}

	/**
	 * Linear search that returns MIN_VALUE rather than -1 for an absent room, the same sentinel
	 * roomId uses.
	 */
	private int indexOfRoom(int roomId) {
		int length = roomIds.length;
		for (int i = 0; i < length; i++) {
			if (roomId == roomIds[i]) {
				return i;
			}
		}
		return Integer.MIN_VALUE;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		Intent intent = getIntent();
		// Each launch resets money sorting to descending, while the board empty and full flags in
		// sortFlags[2] and [3] keep their shared values.
		AppConfig.sortFlags[0] = false;
		AppConfig.sortFlags[1] = true;
		// init view
		View freeChipFrame = findViewById(R.id.free_chip_frame);
		freeChipFrame.setVisibility(View.GONE);

		final View button = findViewById(R.id.v_quickplay_button);
		ViewHelper.setOnClick(button, this);

		emailCounter = (Button) findViewById(R.id.v_counter_email);
		globalCounter = (Button) findViewById(R.id.v_counter_global);
		roomNumberText = (TextView) findViewById(R.id.v_room_number);
		headerFrame = findViewById(R.id.home_header_frame);
		emailFrame = findViewById(R.id.email_frame);
		backFrame = findViewById(R.id.back_frame);
		globalFrame = findViewById(R.id.global_frame);
		notifyFrame = findViewById(R.id.notify_frame);
		chatFrame = findViewById(R.id.chat_frame);
		filterBar = findViewById(R.id.filter_bar);
		boardAdapter = new RoomPagerAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(boardAdapter);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(pager);

		sortByMoneyAsc = (ToggleButton) findViewById(R.id.sort_by_money_asc);
		sortByMoneyDesc = (ToggleButton) findViewById(R.id.sort_by_money_desc);
		sortByBoardFull = (ItemMenu) findViewById(R.id.sort_by_board_full);
		sortByBoardEmpty = (ItemMenu) findViewById(R.id.sort_by_board_empty);

		sortByMoneyAsc.setOnClickListener(this);
		sortByMoneyDesc.setOnClickListener(this);
		sortByBoardFull.setOnClickListener(this);
		sortByBoardEmpty.setOnClickListener(this);

		// fill data
		sortByMoneyAsc.setSelected(AppConfig.sortFlags[0]);
		sortByMoneyDesc.setSelected(AppConfig.sortFlags[1]);
		sortByBoardFull.setChecked(AppConfig.sortFlags[3]);
		sortByBoardEmpty.setChecked(AppConfig.sortFlags[2]);

		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (roomIds == null) {
					return;
				}
				int index = indexOfRoom(roomId);
				if (index == Integer.MIN_VALUE) {
					return;
				}
				int length = roomIds.length;
				// the current room sits on the middle page unless it is the first or last room
				int currentPosition = length <= 3 || index == 0 ? index : index == length - 1 ? 2 : 1;
				int selectedIndex = index + position - currentPosition;
				if (selectedIndex < 0 || selectedIndex >= length) {
					return;
				}
				roomId = roomIds[selectedIndex];
				roomNumberText.setText(getRoomName(roomId));

				int neighbourId = getNeighbourRoomId(selectedIndex, position);
				if (neighbourId != Integer.MIN_VALUE) {
					// reuse the page on the far side for the next room
					int farIndex = position == 0 ? selectedIndex + 2 : selectedIndex - 2;
					BoardPage farPage = boards.get(roomIds[farIndex]);
					if (farPage != null) {
						insertBoard(removeBoard(farPage), position, neighbourId);
					}
				}

				// Queued so the filter reaches whichever page is mapped under roomId once the swap
				// is done.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = true;
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Absent keys fall back to 0, so roomId becomes 0, not MIN_VALUE, when its key is
			// missing.
			gameId = extras.getInt(getKey(23), 0);
			roomId = extras.getInt(getKey(24), 0);
			roomLevel = extras.getInt(getKey(12), 0);
			roomMode = extras.getInt(getKey(27), 0);
			// The value read here is used below as an index into the room array, not as a room
			// id.
			currentRoomIndex = extras.getInt("room_id_current", 0);
			previousRoomIndex = currentRoomIndex;
			roomIds = extras.getIntArray("room_id_array");
			if (roomIds != null) {
				int pageCount = roomIds.length;
				// Caps the window at three pages.
				if (pageCount > 3) {
					pageCount = 3;
				}
				int roomLength = roomIds.length;
				int roomIdx = 0;
				// Window start: the last index starts three from the end, any other nonzero
				// index starts one before itself. With 6 rooms, index 3 loads 2, 3, 4; index 5
				// loads 3, 4, 5; index 0 loads 0, 1, 2.
				if (currentRoomIndex != 0 && roomLength > 3) {
					if (currentRoomIndex == roomLength - 1) {
						roomIdx = roomLength - 3;
					} else {
						roomIdx = currentRoomIndex - 1;
					}
				}
				for (int i = 0; i < pageCount; i++, roomIdx++) {
					addBoard(roomIds[roomIdx]);
				}

				pageIndicator.notifyDataSetChanged();
				int currentIdx = 0;
				// Page of the current room within the window: its own index with fewer than
				// three rooms, page 2 for the last room, page 0 for index 0, else page 1.
				if (currentRoomIndex != 0) {
					if (roomLength < 3) {
						currentIdx = currentRoomIndex;
					} else {
						if (currentRoomIndex == (roomLength - 1)) {
							currentIdx = 2;
						} else {
							currentIdx = 1;
						}
					}
				}
				pageIndicator.setCurrentItem(currentIdx);
			} else {
				// Without an array, a single page is built for roomId.
				if (roomId != Integer.MIN_VALUE) {
					addBoard(roomId);
					pageIndicator.notifyDataSetChanged();
				}
			}
			roomNumberText.setText(getRoomName(roomId));
		}
		
		// Applies the current filter to the visible page once the pages exist.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = true;
		uiHandler.sendMessage(msg);

		// A notification already held in AppConfig.pendingNotify is passed to the base handler
		// after the pages are set up.
		if (AppConfig.pendingNotify != null)
			super.onBaseEvent(AppConfig.pendingNotify);
	}

	@Override
	protected void addGuides() {
		super.addGuides();
		showGuide("listboard_quickplay", R.id.v_quickplay_button, R.string.listboard_quickplay);

	}

	@Override
	public void onClick(View v) {
		// The indices passed on follow sortKeys: 0 asc, 1 desc, 2 empty, 3 full.
		if (v != null) {
			switch (v.getId()) {
			case R.id.sort_by_money_asc:
				toggleSortFilter(v, 0);
				break;
			case R.id.sort_by_money_desc:
				toggleSortFilter(v, 1);
				break;
			case R.id.sort_by_board_full:
				toggleSortFilter((ItemMenu) v, 3);
				break;
			case R.id.sort_by_board_empty:
				toggleSortFilter((ItemMenu) v, 2);
				break;
			case R.id.v_quickplay_button:
				AnalyticsManager.getInstance().quickPlay(gameId);
				break;
			}
		}
	}

	private void toggleSortFilter(View v, int index) {
		// Nothing changes, not even the flags, when no page is mapped under roomId.
		BoardPage boardPage = boards.get(roomId);

		if (boardPage != null) {
			switch (index) {
			case 0:
				// Clicking an already selected money button returns early, and selecting one
				// deselects the other. Once one is on, ascending and descending can be switched
				// but not both cleared.
				if (!v.isSelected()) {
					AppConfig.sortFlags[index] = !AppConfig.sortFlags[index];
					if (AppConfig.sortFlags[0]) {
						AppConfig.sortFlags[1] = false;
						sortByMoneyDesc.setSelected(false);
					}
					v.setSelected(AppConfig.sortFlags[index]);
				} else {
					return;
				}
				break;
			case 1:
				if (!v.isSelected()) {
					AppConfig.sortFlags[index] = !AppConfig.sortFlags[index];
					if (AppConfig.sortFlags[1]) {
						AppConfig.sortFlags[0] = false;
						sortByMoneyAsc.setSelected(false);
					}
					v.setSelected(AppConfig.sortFlags[index]);
				} else {
					return;
				}
				break;
			// The board empty and full flags toggle on their own and may both be set.
			case 2:
				AppConfig.sortFlags[index] = !AppConfig.sortFlags[index];
				((ItemMenu) v).setChecked(AppConfig.sortFlags[index]);
				break;
			case 3:
				AppConfig.sortFlags[index] = !AppConfig.sortFlags[index];
				((ItemMenu) v).setChecked(AppConfig.sortFlags[index]);
				break;
			}
			// Reached only after a flag changed; the new filter string goes straight to the
			// visible page.
			boardPage.setSortFilter(getSortFilter());
		}
	}

	@Override
	public void joinBoard(int chip, int roomId, int minChips, int maxChips, String roomName) {
		try {
			// With confirmJoin on and a room name given, the join waits for the JoinDialog;
			// otherwise it is requested at once, with this.roomId passed beside the target room.
			if (AppConfig.confirmJoin && !TextUtils.isEmpty(roomName)) {
				JoinRequest request = new JoinRequest(roomName, chip, roomId, this.roomId, minChips, maxChips);
				JoinDialog joinDialog = new JoinDialog(request, this);
				joinDialog.setListener(this);
				joinDialog.show();
			} else {
				requestJoinBoard(chip, roomId, this.roomId, minChips, maxChips);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and goes to ListRoom, as the back button does, instead of the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openListRoom();
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	private void openListRoom() {
		Intent intent = new Intent(this, ListRoomActivity.class);
		intent.putExtra(getKey(23), gameId);
		intent.putExtra(getKey(12), roomLevel);
		startActivityWithTransition(transitions[3], transitions[2], intent);
	}

	@Override
	public void showRulesDialog(final Object cmd) {
		// Either dialog button replays the command through onBoardCommand, and only the positive
		// one also sets AppConfig.showRulesAgain; a null command shows no dialog.
		if (cmd != null) {
			ConfirmDialog.show(getString(R.string.qst_repeat_show_rules), new OnDialogNegativeAction() {

				@Override
				public void onNegativeClick(String tag) {
					onBoardCommand((Command) cmd);
				}
			}, new OnDialogPositiveAction() {

				@Override
				public void onPositiveClick(String tag) {
					AppConfig.showRulesAgain = true;
					onBoardCommand((Command) cmd);
				}
			}, this);

		}
	}

	@Override
	public void updateCounters(Command cmd) {
		Map<String, String> params = cmd.getParams();
		// Both counts are read from params 125 and 127 with a fallback of 0.
		int unreadMailCount = CardIdParser.parseInt(getParam(params, 125), 0);
		onButtonsUpdated(emailFrame, emailCounter, unreadMailCount);

		int unreadNotifyCount = CardIdParser.parseInt(getParam(params, 127), 0);
		onButtonsUpdated(globalFrame, globalCounter, unreadNotifyCount);
	}

	/**
	 * Joins the keys of the set flags in index order with no separator. Flags false, true, true,
	 * false give "descempty", and no set flags give an empty string.
	 */
	final String getSortFilter() {
		String result = "";
		for (int i = 0; i < 4; i++) {
			if (AppConfig.sortFlags[i]) {
				result += this.sortKeys[i];
			}
		}

		return result;
	}

	/**
	 * Order matches the sortFlags indices used by toggleSortFilter and onCreateContent.
	 */
	private String[] sortKeys = { "asc", "desc", "empty", "full" };

	@Override
	public void onBoardCommand(Command command) {
		// Ends any waiting state first, even when the command has no target page.
		ConnectionManager.getInstance().hideProgress();
		// A seat taken while the rules are to be shown opens them and asks before the table; the
		// answer replays the same command here.
		if (AppConfig.showRulesAgain && command != rulesCommand
				&& !getValue(10).equals(getParam(command.getParams(), 22))) {
			rulesCommand = command;
			AppConfig.showRulesAgain = false;
			WebPageOpener.openRules(gameId, false, this);
			showRulesDialog(command);
			return;
		}
		// The room id comes from param 24; commands for rooms without a live page, such as rooms
		// swapped out of the window, are dropped.
		int roomId = CardIdParser.parseInt(getParam(command.getParams(), 24), Integer.MIN_VALUE);
		if (roomId != Integer.MIN_VALUE) {
			BoardPage boardPage = boards.get(roomId);
			if (boardPage != null) {
				CommandMessage cm = new CommandMessage(10, command);
				boardPage.postCommand(cm);
				boardPage.setSortFilter(getSortFilter());
			}
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		AnalyticsManager.getInstance().refresh();

		// The first call is skipped. Later calls click the descending button, which selects
		// descending unless it already is, and then re-apply the filter through uiHandler.
		if (firstResume) {
			firstResume = false;
		} else {
			onClick(findViewById(R.id.sort_by_money_desc));
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = true;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onBaseEvent(NotifyItem item) {
		super.onBaseEvent(item);

	}
}
