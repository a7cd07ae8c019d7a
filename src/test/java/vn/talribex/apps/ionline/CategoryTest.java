/*
 * Robolectric tests of ListCategoryActivity, opened with the intent a start screen sends when a
 * button is clicked or onBuyAvatar is called. Each test builds the category screen from that
 * intent, waits until a tab's ListView has enough rows, and checks row texts, tabs and their
 * images, and what clicking a pack leads to: a success toast and finish, or a refusal dialog. The
 * returned intent is then changed, by reversing its categories or removing an extra, and the
 * screen rebuilt to check how it reacts.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import gamebai.ivg.com.ListCategoryActivity;
import gamebai.ivg.com.ProfileActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.apps.ionline.activity.HomeActivity;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.ui.ListPage;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private ListCategoryActivity screen;

    /** Opens the category screen that the start screen's request brings up (button 0: buy avatar). */
    private Intent open(Class<? extends BaseGameActivity> from, int button) throws Exception {
        StandIn.start();
        BaseGameActivity start = Robolectric.buildActivity(from).setup().get();
        StandIn.settle();
        if (button == 0) {
            ((ProfileActivity) start).onBuyAvatar();
        } else {
            start.findViewById(button).performClick();
        }
        // Returned so tests can rebuild the screen from the same intent with changed extras.
        Intent intent = StandIn.next(start);
        screen = Robolectric.buildActivity(ListCategoryActivity.class, intent).setup().get();
        return intent;
    }

    private RoomPagerAdapter pages() {
        return (RoomPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
    }

    private ListView list(int tab) {
        // getView is null until the page is created, so callers wait first, as row does.
        return pages().getItem(tab).getView().findViewById(R.id.list_view_id);
    }

    /** Row i of a tab's page, as its adapter shows it once the stand-in's reply is in. */
    private TextView row(int tab, int i) throws Exception {
        // Waits for the page to exist and its list to hold more than i rows, so row i is there.
        StandIn.waitFor(() -> pages().getItem(tab).getView() != null && list(tab).getCount() > i);
        // Asks the adapter for a fresh row view, giving the text exactly as the row would show it.
        return (TextView) list(tab).getAdapter().getView(i, null, list(tab));
    }

    @Test
    public void promoBoardShowsItemsAndABuyFinishesIt() throws Exception {
        Intent intent = open(HomeActivity.class, R.id.buy_item_container);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
        // The promo board has three tabs, and the third gets both a loaded top image and its
        // title.
        assertEquals(3, tabs.getChildCount());
        StandIn.waitFor(() -> ((TextView) tabs.getChildAt(2)).getCompoundDrawables()[1] != null);
        assertEquals("Nhóm 33", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("Gói 311 - 2000 Xu", row(0, 0).getText().toString());
        assertEquals("Gói 314 - 5000 Xu", row(0, 3).getText().toString());
        // Row 3's left drawable appears only after its image has loaded.
        StandIn.waitFor(() -> ((TextView) list(0).getAdapter().getView(3, null, list(0))).getCompoundDrawables()[0] != null);
        tabs.getChildAt(1).performClick();
        assertEquals("Gói 321 - 2000 Xu", row(1, 0).getText().toString());
        // Buying the first pack of the second tab finishes the screen with a success toast.
        list(1).performItemClick(null, 0, 0);
        StandIn.waitFor(() -> screen.isFinishing());
        assertEquals("Giao dịch thành công", ShadowToast.getTextOfLatestToast());
        // with the ids going down, a tab still loads its own category
        Command command = intent.getParcelableExtra("command_obj_key");
        // After the reversal the third tab holds the category that was first, so it lists the
        // packs tab 0 showed before.
        Collections.reverse(command.getChildren());
        screen = Robolectric.buildActivity(ListCategoryActivity.class, intent.putExtra("command_obj_key", command)).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("Gói 311 - 2000 Xu", row(2, 0).getText().toString());
    }

    @Test
    public void chargingShowsPacksAndAnUnpaidPackIsRefused() throws Exception {
        open(HomeActivity.class, R.id.charging_container);
        assertEquals("Gói 211 - 2000 Xu", row(0, 0).getText().toString());
        // Clicking an unpaid pack shows a refusal dialog, and the screen stays open.
        list(0).performItemClick(null, 0, 0);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Chưa thanh toán".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void listModeListsSubCategoriesAndNoModeBuildsNoPage() throws Exception {
        Intent intent = open(ProfileActivity.class, 0);
        // In list mode the first page is a ListPage whose rows are sub-category names.
        assertTrue(pages().getItem(0) instanceof ListPage);
        assertEquals("Nhóm 111", row(0, 0).getText().toString());
        assertEquals("Nhóm 113", row(0, 2).getText().toString());
        // Without this extra the rebuilt screen builds no pages.
        intent.removeExtra(BaseGameActivity.getKey(84));
        screen = Robolectric.buildActivity(ListCategoryActivity.class, intent).setup().get();
        assertEquals(0, pages().getCount());
    }
}
