package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.apps.ionline.activity.GlobalMailActivity;
import vn.talribex.apps.ionline.activity.HomeActivity;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private GlobalMailActivity mail;
    private ViewPager pager;
    private String me;

    @Before
    public void open() throws Exception {
        StandIn.start();
        // a new player, who has three unread mails: the next request logs in under this name
        me = "mail" + System.nanoTime() % 1000000;
        AnalyticsManager.getInstance().close();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info_preference", 0).edit()
                .putString("user_name", me).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.email_frame).performClick();
        mail = (GlobalMailActivity) Robolectric.buildActivity(GlobalMailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        pager = mail.findViewById(R.id.pager);
        StandIn.waitFor(() -> list(0).getCount() == 3);
    }

    private View page(int index) {
        return ((RoomPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private ListView list(int index) {
        return page(index).findViewById(R.id.list_view_id);
    }

    private TextView text(int index, int id) {
        return page(index).findViewById(id);
    }

    private String tab(int index) {
        return ((TextView) ((ViewGroup) ((ViewGroup) mail.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index)).getText().toString();
    }

    private void waitMessage(String message) throws Exception {
        StandIn.waitFor(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private AlertDialog read(int box, int row) throws Exception {
        list(box).performItemClick(null, row, 0);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void send(String to, String body) {
        text(2, R.id.recipient_edit).setText(to);
        text(2, R.id.body_edit).setText(body);
        page(2).findViewById(R.id.send_button).performClick();
    }

    @Test
    public void readsComposesSendsAndPagesMails() throws Exception {
        assertEquals(mail.getString(R.string.inbox_label) + " (3)", tab(0));
        AlertDialog gift = read(0, 0);
        assertEquals("Quà cho " + me, shadowOf(gift).getMessage());
        gift.dismiss();
        pager.setCurrentItem(2);
        StandIn.settle();
        assertEquals(mail.getString(R.string.mail_tabcompose_lisfriend),
                ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText());
        page(2).findViewById(R.id.friend_button).performClick();
        StandIn.waitFor(() -> StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).getChildCount() > 0);
        ListView friends = StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        assertEquals("player1", text(2, R.id.recipient_edit).getText().toString());
        page(2).findViewById(R.id.send_button).performClick();
        assertEquals(mail.getString(R.string.shared_fill_all), ShadowToast.getTextOfLatestToast());
        text(2, R.id.body_edit).setText("Chào bạn");
        page(2).findViewById(R.id.send_button).performClick();
        waitMessage("Đã gửi thư cho player1");
        for (int i = 1; i <= 10; i++) {
            send(me, "Thư " + i);
        }
        waitMessage("Đã gửi thư cho " + me);
        pager.setCurrentItem(0);
        StandIn.waitFor(() -> list(0).getCount() == 10 && tab(0).endsWith(" (12)"));
        list(0).setSelection(9);
        StandIn.waitFor(() -> list(0).getCount() == 13);
        pager.setCurrentItem(1);
        StandIn.waitFor(() -> list(1).getCount() == 10);
        list(1).setSelection(9);
        StandIn.waitFor(() -> list(1).getCount() == 11);
    }
}
