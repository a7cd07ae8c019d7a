package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.talribex.apps.ionline.activity.ListBoardActivity;
import vn.talribex.apps.ionline.activity.ListRoomActivity;
import vn.talribex.apps.ionline.activity.TableActivity;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.handler.card.Command;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private ActivityController<ListBoardActivity> controller;
    private ListBoardActivity board;
    private ViewPager pager;

    /** Opens game 1's room 102 as the room list does: rooms 101-106, the second one chosen. */
    @Before
    public void open() throws Exception {
        StandIn.start();
        AppConfig.sortFlags[2] = AppConfig.sortFlags[3] = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class);
        intent.putExtra(BaseGameActivity.getKey(23), 1);
        intent.putExtra(BaseGameActivity.getKey(12), 0);
        intent.putExtra(BaseGameActivity.getKey(24), 102);
        intent.putExtra(BaseGameActivity.getKey(27), "Phòng 2");
        intent.putExtra("room_id_array", new int[] {101, 102, 103, 104, 105, 106});
        intent.putExtra("room_id_current", 1);
        controller = Robolectric.buildActivity(ListBoardActivity.class, intent).setup();
        board = controller.get();
        pager = board.findViewById(R.id.pager);
        StandIn.waitFor(() -> shown(0) == 6 && shown(1) == 6 && shown(2) == 6);
    }

    private int shown(int page) {
        GridView grid = grid(page);
        return grid == null ? -1 : grid.getCount();
    }

    private GridView grid(int page) {
        android.view.View view = ((RoomPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : StandIn.find(view, GridView.class);
    }

    private void click(int id) {
        board.findViewById(id).performClick();
    }

    private String started() throws Exception {
        StandIn.waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
        return shadowOf(board).getNextStartedActivity().getComponent().getClassName();
    }

    private int count(int page, String players) {
        int n = 0;
        for (int i = 0; i < shown(page); i++) {
            n += ((String) grid(page).getItemAtPosition(i)).endsWith(players) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listsSortsJoinsSwipesAndGoesBack() throws Exception {
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Phòng 102", ((TextView) board.findViewById(R.id.v_room_number)).getText());
        assertTrue(((String) grid(1).getItemAtPosition(0)).startsWith("Bàn 1\n100 Xu\n"));
        StandIn.waitFor(() -> board.findViewById(R.id.v_counter_email).getVisibility() == android.view.View.VISIBLE);
        int empty = count(1, "\n0/4"), full = count(1, "\n4/4");
        click(R.id.sort_by_board_empty);
        click(R.id.sort_by_board_full);
        assertEquals(6 - empty - full, shown(1));
        click(R.id.sort_by_money_asc);
        assertFalse(board.findViewById(R.id.sort_by_money_desc).isSelected());
        controller.pause().resume();
        assertTrue("a refresh sorts by money descending again", board.findViewById(R.id.sort_by_money_desc).isSelected());

        AppConfig.confirmJoin = true;
        grid(1).performItemClick(null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(TableActivity.class.getName(), started());
        click(R.id.v_quickplay_button);
        assertEquals(TableActivity.class.getName(), started());

        pager.setCurrentItem(2);
        assertEquals("Phòng 103", ((TextView) board.findViewById(R.id.v_room_number)).getText());
        StandIn.waitFor(() -> pager.getAdapter().getCount() == 3 && shown(2) > 0);
        assertTrue(((String) grid(2).getItemAtPosition(0)).contains("\n1000 Xu\n"));
        board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ListRoomActivity.class.getName(), started());
    }
}
