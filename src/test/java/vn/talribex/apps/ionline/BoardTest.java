/*
 * Robolectric tests of the board list screen for game 1. open starts ListBoardActivity with a room
 * intent and waits until pages 0 to 2 each list six boards; the tests then press sort buttons,
 * click grid rows, answer dialogs and press back, checking which screen class StandIn.next
 * reports. Grid labels are read as lines, the second starting with the stake and the last holding
 * the player count out of 4.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vn.talribex.apps.ionline.base.BaseGameActivity.*;

import android.app.*;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import vn.talribex.apps.ionline.activity.*;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.handler.card.Command;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private ActivityController<ListBoardActivity> controller;
    private ListBoardActivity board;
    private ViewPager pager;

    @Before
    public void open() throws Exception {
        // Index 1 is room 102, which the first test expects as pager item 1.
        open(1);
    }

    /** The room at index of game 1 (rooms 101-106), opened as the room list does. */
    private void open(int index) throws Exception {
        StandIn.start();
        // Clears two static sort flags so sort state left by an earlier test does not change the
        // order this open sees.
        AppConfig.sortFlags[2] = AppConfig.sortFlags[3] = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class);
        // Room id and title follow the index: open(4) gives room 105 and "Phòng 5".
        intent.putExtra(getKey(23), 1).putExtra(getKey(12), 0).putExtra(getKey(24), 101 + index).putExtra(getKey(27), "Phòng " + (index + 1));
        intent.putExtra("room_id_array", new int[] {101, 102, 103, 104, 105, 106}).putExtra("room_id_current", index);
        controller = Robolectric.buildActivity(ListBoardActivity.class, intent).setup();
        board = controller.get();
        pager = board.findViewById(R.id.pager);
        // setup returns before the boards arrive, so this polls until all three pages show six
        // rows.
        StandIn.waitFor(() -> shown(0) == 6 && shown(1) == 6 && shown(2) == 6);
    }

    private GridView grid(int page) {
        View view = ((RoomPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // A page that has not been created has no view; null here and -1 from shown keep the wait
        // polling instead of throwing.
        return view == null ? null : StandIn.find(view, GridView.class);
    }

    private int shown(int page) {
        GridView grid = grid(page);
        return grid == null ? -1 : grid.getCount();
    }

    private String label(int page, int i) {
        return (String) grid(page).getItemAtPosition(i);
    }

    private int stake(int page, int i) {
        // Example: a label "B0\n500 Xu\n0/4" gives stake 500, the first word of the second line.
        return Integer.parseInt(label(page, i).split("\n")[1].split(" ")[0]);
    }

    private void click(int id) {
        board.findViewById(id).performClick();
    }

    private void opens(Class<?> screen) throws Exception {
        assertEquals(screen.getName(), StandIn.next(board).getComponent().getClassName());
    }

    private static String refusal() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing and not a ProgressDialog counts; null means no refusal yet.
        return d.isShowing() && !(d instanceof ProgressDialog) ? shadowOf(d).getMessage().toString() : null;
    }

    @Test
    public void listsSortsJoinsSwipesAndGoesBack() throws Exception {
        assertEquals(1, pager.getCurrentItem());
        // The default order puts the highest stake first.
        assertTrue(stake(1, 0) > stake(1, 5));
        StandIn.waitFor(() -> board.findViewById(R.id.v_counter_email).getVisibility() == View.VISIBLE);
        // With both fill sorts pressed, the first board is neither empty (0/4) nor full (4/4).
        click(R.id.sort_by_board_empty);
        click(R.id.sort_by_board_full);
        assertFalse(label(1, 0).matches("(?s).*\n[04]/4"));
        // Pressing ascending deselects descending, and the test expects pause and resume to bring
        // descending back.
        click(R.id.sort_by_money_asc);
        assertFalse(board.findViewById(R.id.sort_by_money_desc).isSelected());
        controller.pause().resume();
        assertTrue("refresh", board.findViewById(R.id.sort_by_money_desc).isSelected());

        AppConfig.confirmJoin = true;
        // With confirmJoin on, a row click asks first, and only the positive button leads to
        // TableActivity.
        grid(1).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opens(TableActivity.class);
        click(R.id.v_quickplay_button);
        opens(TableActivity.class);

        // Moving to page 2 retitles the screen as room 103, and that page's stakes are in
        // thousands.
        pager.setCurrentItem(2);
        assertEquals("Phòng 103", ((TextView) board.findViewById(R.id.v_room_number)).getText().toString());
        StandIn.waitFor(() -> pager.getAdapter().getCount() == 3 && shown(2) > 0);
        assertTrue(label(2, 0).matches("(?s).*\n[1-9]000 Xu\n.*"));
        board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        opens(ListRoomActivity.class);

        // Reopens at room 105 to check quick play from another room.
        open(4);
        click(R.id.v_quickplay_button);
        opens(TableActivity.class);
    }

    /** Room 101's boards: pairs of min chip and players (of 4). */
    private static Command boards(int... chipPlayers) {
        Command list = new Command();
        // Header params give the reply's type and room 101.
        list.getParams().put(getKey(22), getValue(10));
        list.getParams().put(getKey(24), "101");
        // Each pair becomes one board named B0, B1, ... with 4 seats; boards(500, 0, 2000, 4)
        // gives B0 at 500 with 0 players and B1 at 2000 with 4.
        for (int i = 0; i < chipPlayers.length; i += 2) {
            Command item = new Command();
            item.getParams().putAll(Map.of(getKey(27), "B" + i / 2, getKey(30), "" + chipPlayers[i],
                    getKey(32), "" + chipPlayers[i + 1], getKey(33), "4"));
            list.getChildren().add(item);
        }
        return list;
    }

    @Test
    public void failedJoinRoutingSortingAndRules() throws Exception {
        AppConfig.confirmJoin = false;
        // Clicks the first board up to five times, each time waiting for an activity start or a
        // refusal, and stops at the first refusal.
        for (int i = 0; i < 5 && refusal() == null; i++) {
            grid(1).performItemClick(null, 0, 0);
            StandIn.waitFor(() -> shadowOf(board).getNextStartedActivity() != null || refusal() != null);
        }
        assertEquals("Bàn đã đủ người", refusal());

        List<Integer> free = new ArrayList<>(List.of(1, 2, 3, 4, 5));
        // Orders the other five boards by their last label line, so single-digit player counts put
        // fuller boards last.
        free.sort(Comparator.comparing(i -> label(1, i).substring(label(1, i).lastIndexOf('\n'))));
        // Each join first opens the rules page, wrapped in EXTRA_INTENT, and clears
        // showRulesAgain; the negative button then leaves it off and the positive one turns it
        // back on.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            AppConfig.showRulesAgain = true;
            grid(1).performItemClick(null, free.remove(0), 0);
            assertTrue(((Intent) StandIn.next(board).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().endsWith("luat-choi-1"));
            assertFalse(AppConfig.showRulesAgain);
            AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(board.getString(R.string.qst_repeat_show_rules), shadowOf(rules).getMessage());
            rules.getButton(button).performClick();
            opens(TableActivity.class);
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, AppConfig.showRulesAgain);
        }
        AppConfig.showRulesAgain = false;

        // Page 0 takes the reply's three boards while page 1 keeps its six; the default order puts
        // B1 (2000) first.
        board.onReply(boards(500, 0, 2000, 4, 1000, 1));
        assertEquals(3, shown(0));
        assertEquals(6, shown(1));
        assertTrue(label(0, 0).startsWith("B1"));
        pager.setCurrentItem(0);
        // Ascending money puts B0 (500) first; the two fill sorts then leave only B2, with 1 of 4
        // players.
        click(R.id.sort_by_money_asc);
        assertTrue(label(0, 0).startsWith("B0"));
        click(R.id.sort_by_board_empty);
        click(R.id.sort_by_board_full);
        assertEquals(1, shown(0));
    }
}
