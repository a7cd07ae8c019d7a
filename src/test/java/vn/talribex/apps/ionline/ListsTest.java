/*
 * Robolectric tests for the victory screen's four grid tabs and its notification center popup.
 * Setup registers Pictures as the MediaStore provider, opens home, clicks its victory button and
 * builds HomeVictoryActivity from the intent that click started, so the screen gets the extras
 * home puts on it. tab clicks a tab, waits until the shared grid's adapter holds the expected
 * count and returns a new row view for position 0. row flattens that view's texts in order, and
 * shows compares an ImageView's drawable with a resource by constant state. The second test builds
 * replies through reply and feeds them to onReply to check game names, badges and failures.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import gamebai.ivg.com.HomeVictoryActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.talribex.apps.ionline.activity.HomeActivity;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.handler.card.Command;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private HomeVictoryActivity victory;
    /**
     * One GridView serves every tab; its adapter content follows the selected tab, so counts are
     * read only after a tab click.
     */
    private GridView grid;

    /** The device's pictures, image files made for the test. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            try {
                // Four rows per query match the gallery tab count of 4 that the tests wait for.
                for (int i = 0; i < 4; i++) {
                    File file = File.createTempFile("picture", ".png");
                    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
                    cursor.addRow(new Object[] {file.getPath()});
                }
            } catch (IOException e) {
                // An IOException from temp-file creation or from ImageIO is rethrown unchecked
                // because query cannot declare it.
                throw new UncheckedIOException(e);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created; the remaining methods change nothing
            // and return null or zero.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void open() throws Exception {
        StandIn.start();
        // Registered under MediaStore.AUTHORITY before any activity is built, so the gallery's
        // media queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        home.findViewById(R.id.victory_button).performClick();
        // Built from the intent home started on the victory click, so the victory screen receives
        // home's extras.
        victory = Robolectric.buildActivity(HomeVictoryActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        grid = victory.findViewById(R.id.home_victory_list);
    }

    /**
     * The assertions depend on the order of this list, for example the game name comes first in an
     * achievement row.
     */
    private List<String> row(View row) {
        List<String> texts = new ArrayList<>();
        StandIn.texts(row, texts);
        return texts;
    }

    private View tab(int id, int count) throws Exception {
        victory.findViewById(id).performClick();
        // Waiting for the count keeps the test from reading the previous tab's rows; getView is
        // then called with a null convertView, so a new row is built for position 0.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == count);
        return grid.getAdapter().getView(0, null, grid);
    }

    private static boolean shows(ImageView view, int res) {
        // Two drawables from the same resource share a ConstantState, so equality means the view
        // shows that resource; a null drawable throws here.
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(res).getConstantState());
    }

    @Test
    public void victoryTabsAndNotifyCenterShowTheStandInsItems() throws Exception {
        View achieve = tab(R.id.home_victory_achieve, 10);
        // An achievement row carries five texts.
        assertTrue(row(achieve).get(0).equals("Tiến lên miền Nam") && row(achieve).size() == 5);
        View mission = tab(R.id.home_victory_mission, 4);
        assertEquals("[Chơi 5 ván]", row(mission).toString());
        // On a mission row, the free chip icon marks the mission as done.
        assertTrue("done", shows(mission.findViewById(R.id.free_chip_state), R.drawable.icon_freechip));
        View news = tab(R.id.home_victory_news, 4);
        assertTrue(row(news).get(0).equals("Tin tức 1") && shows(news.findViewById(R.id.___new), R.drawable.icon_new2));
        View picture = tab(R.id.home_victory_gallery, 4);
        ImageView image = picture.findViewById(R.id.imgQueue);
        // The first picture replaces the placeholder once it loads; rebinding the same row to
        // position 1 shows no_media again until that picture loads too.
        StandIn.waitFor(() -> !shows(image, R.drawable.no_media));
        grid.getAdapter().getView(1, picture, grid);
        assertTrue("placeholder while loading", shows(image, R.drawable.no_media));
        StandIn.waitFor(() -> !shows(image, R.drawable.no_media));

        // The image cache is cleared so the notification avatar has to load again, which lets the
        // test see its slot before the bitmap arrives.
        AnalyticsManager.getInstance().getImageCache().clear();
        victory.findViewById(R.id.notify_frame).performClick();
        PopupWindow center = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) center.getContentView();
        int at = -1;
        // Keeps the last index whose row texts contain the second notice; if no row matches, at
        // stays -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            at = row(list.getAdapter().getView(i, null, list)).contains("Thông báo 2") ? i : at;
        }
        View friend = list.getAdapter().getView(at, null, list);
        assertTrue(row(friend).contains("(2)"));
        ImageView avatar = friend.findViewById(R.id.notifyitem_icon);
        assertEquals("avatar slot kept while loading", View.INVISIBLE, avatar.getVisibility());
        // Copied into an effectively final local so the lambda can capture it.
        int i = at;
        // getView is called again with friend as convertView until the adapter reuses that row,
        // the bitmap has been set and the avatar is visible.
        StandIn.waitFor(() -> list.getAdapter().getView(i, friend, list) == friend
                && avatar.getDrawable() instanceof BitmapDrawable && avatar.getVisibility() == View.VISIBLE);
        victory.findViewById(R.id.global_frame).performClick();
        assertFalse("a second header tap closes the center", center.isShowing());
        victory.findViewById(R.id.notify_frame).performClick();
        // With the center open again, back closes the popup instead of finishing the activity.
        victory.onBackPressed();
        assertFalse(victory.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Puts getValue(type) under getKey(22) and adds one child built from pairs read two at a time.
     * For example, reply(132, 23, 12, 36, 1) gives a child with getKey(23)="12" and
     * getKey(36)="1". An odd pairs length throws ArrayIndexOutOfBoundsException on the last key.
     */
    private Command reply(int type, int... pairs) {
        Command reply = new Command();
        reply.getParams().put(BaseGameActivity.getKey(22), BaseGameActivity.getValue(type));
        Command child = new Command();
        for (int i = 0; i < pairs.length; i += 2) {
            child.getParams().put(BaseGameActivity.getKey(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        reply.getChildren().add(child);
        return reply;
    }

    @Test
    public void unknownGamesBadgesAndFailuresFollowTheRules() throws Exception {
        // The news tab is selected first, so the achievement reply is fed in while another tab is
        // showing.
        tab(R.id.home_victory_news, 4);
        victory.onReply(reply(132, 23, 12, 36, 1));
        View achieve = tab(R.id.home_victory_achieve, 1);
        // A child with 12 under getKey(23) shows as XXX with the x_dzach icon, next to its count
        // of 1.
        assertEquals("[XXX, 1]", row(achieve).toString());
        assertTrue(shows(achieve.findViewById(R.id.game_icon), R.drawable.x_dzach));
        victory.onReply(reply(134, 4, 0, 34, 2));
        View news = tab(R.id.home_victory_news, 1);
        // A news child with 2 under getKey(34) gets the hot badge instead of the new one.
        assertTrue("hot", shows(news.findViewById(R.id.___new), R.drawable.icon_hot));
        Command failed = reply(134, 4, 1);
        // A reply with "1" under getKey(1) is handled as a failure: the text under getKey(2)
        // appears in an alert, and the grid's first row then reads 0.
        failed.getParams().put(BaseGameActivity.getKey(1), "1");
        failed.getParams().put(BaseGameActivity.getKey(2), "Lỗi");
        victory.onReply(failed);
        assertEquals("Lỗi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("[0]", row(grid.getAdapter().getView(0, null, grid)).toString());
    }
}
