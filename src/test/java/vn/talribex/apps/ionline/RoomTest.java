/*
 * Robolectric tests for the room list reached from a game icon on home. The list is a ViewPager of
 * three RoomPage fragments that show a window over a chain of game ids. window prints their page
 * ids with a star on the current page, and page jumps without animation, then gives the main
 * looper 500 ms so the window can shift. rooms waits until a page's list shows rooms of the wanted
 * game, taking a room id divided by 100 as its game. Other helpers read started intents, open menu
 * items and feed failure replies.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.talribex.apps.ionline.base.BaseGameActivity.getKey;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.talribex.apps.ionline.activity.HomeActivity;
import vn.talribex.apps.ionline.activity.ListRoomActivity;
import vn.talribex.apps.ionline.activity.TableActivity;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.entity.RoomItem;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.ui.RoomPage;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private ListRoomActivity room;
    private ViewPager pager;

    /** Opens the room list from the home screen's game icon. */
    private void open(int icon) throws Exception {
        StandIn.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(icon).performClick();
        room = Robolectric.buildActivity(ListRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pager = room.findViewById(R.id.pager);
    }

    private RoomPage at(int position) {
        return (RoomPage) ((RoomPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private String window() {
        String ids = "";
        for (int i = 0; i < 3; i++) {
            // For example, pages 9, 4 and 3 with the middle one current read "9 4* 3"; trim drops
            // the trailing space.
            ids += at(i).getPageId() + (i == pager.getCurrentItem() ? "* " : " ");
        }
        return ids.trim();
    }

    private ListView list(int position) {
        // Returns null while the page has no view, so waits can poll before the fragment is
        // created.
        return at(position).getView() == null ? null : at(position).getView().findViewById(R.id.list_view_id);
    }

    private ListView rooms(int position, int game) throws Exception {
        StandIn.waitFor(() -> list(position) != null && list(position).getCount() > 0
                && ((RoomItem) list(position).getItemAtPosition(0)).getId() / 100 == game);
        return list(position);
    }

    private void page(int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Intent next() throws Exception {
        return StandIn.next(room);
    }

    private void menu(int item) {
        room.findViewById(R.id.menu_frame).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
    }

    @Test
    public void roomListPagesOpensBoardsAndGoesHome() throws Exception {
        open(R.id.v_xito_icon);
        // The window opens centred on the chosen game, and moving to the last page centres it on
        // the next id: 9 4* 3 becomes 4 3* 7.
        assertEquals("9 4* 3", window());
        assertEquals("Xì tố", room.<TextView>findViewById(R.id.logo_game).getText().toString());
        assertEquals(6, rooms(1, 4).getCount());
        TextView mails = room.findViewById(R.id.v_counter_email), notes = room.findViewById(R.id.v_counter_global);
        StandIn.waitFor(() -> mails.length() > 0 && notes.length() > 0);
        page(2);
        assertEquals("4 3* 7", window());
        rooms(1, 3);
        // Each move to the first page shifts the window once: 4 3* 7 becomes 9 4* 3, then 8 9* 4.
        page(0);
        page(0);
        assertEquals("8 9* 4", window());
        ListView list = rooms(1, 9);
        // Clicking row 2 of game 9's list starts ListBoardActivity with 9 under getKey(23), 903
        // under getKey(24), an array of six room ids, and 2 as the current index.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent board = next();
        assertEquals("ListBoardActivity 9 903 6 2", board.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                + board.getIntExtra(getKey(23), -1) + " " + board.getIntExtra(getKey(24), -1) + " "
                + board.getIntArrayExtra("room_id_array").length + " " + board.getIntExtra("room_id_current", -1));
        menu(1);
        // Menu item 1 starts a chooser whose wrapped intent opens a rules page ending in the game
        // id.
        assertTrue(((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().endsWith("luat-choi-9"));
        menu(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu(0);
        // Quick play shows a waiting dialog; once it closes, the next intent targets
        // TableActivity.
        AlertDialog waiting = (AlertDialog) ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !waiting.isShowing());
        assertEquals("quick play seats the player", TableActivity.class.getName(), next().getComponent().getClassName());
        // A back key with a null event and the back frame each start HomeActivity.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        room.findViewById(R.id.back_frame).performClick();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theChainEndsHoldTheWindowAndTheRememberedLevelStays() throws Exception {
        // roomLevel is static, so the finally block sets it back to Integer.MIN_VALUE to keep it
        // from carrying into the second open or into other tests.
        AppConfig.roomLevel = 1;
        try {
            open(R.id.v_lieng_icon);
            // With level 1 stored, this game opens with the current page first, 8* 9 4. Paging to
            // the end centres the window on 4, whose list holds two rooms, and the stored level
            // reaches the board intent.
            assertEquals("8* 9 4", window());
            page(2);
            assertEquals("9 4* 3", window());
            ListView list = rooms(1, 4);
            assertEquals(2, list.getCount());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals("the remembered level goes to the boards", 1, next().getIntExtra(getKey(12), -1));
        } finally {
            AppConfig.roomLevel = Integer.MIN_VALUE;
        }
        open(R.id.v_xdzach_icon);
        // At the other end of the chain the window stays 1 0 11* with the last page current, even
        // after moving to page 1 and back to page 2.
        assertEquals("1 0 11*", window());
        page(1);
        page(2);
        assertEquals("1 0 11*", window());
        rooms(2, 11);
    }

    private AlertDialog fail(String text) {
        // A reply with "1" under getKey(1) and a text under getKey(2) is shown as a dialog, which
        // is returned as the latest one.
        Command failed = new Command();
        failed.getParams().put(getKey(1), "1");
        failed.getParams().put(getKey(2), text);
        room.onReply(failed);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aServerMessageReplacesTheShownOne() throws Exception {
        open(R.id.v_tlmn_icon);
        // A second failure closes the first dialog and shows its own text.
        AlertDialog first = fail("Hết bàn"), shown = fail("Bàn đã đủ người");
        assertFalse(first.isShowing());
        assertEquals("Bàn đã đủ người", shadowOf(shown).getMessage());
    }
}
