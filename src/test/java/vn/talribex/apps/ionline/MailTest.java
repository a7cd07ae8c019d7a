/*
 * Robolectric tests for the mail screen opened from home's mail button: an inbox, an outbox and a
 * compose page held by a ViewPager whose RoomPagerAdapter supplies each page. Setup closes
 * AnalyticsManager, stores a new player name in shared preferences and only then builds home, so
 * the inbox of that new player starts at three mails. Helpers read pages and lists by pager index,
 * wait on alert messages, open a mail by clicking its row, and fill and send the compose page. The
 * tests then check tab counts, paging by ten, row reuse, deletion, gifts, validation and answers.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import vn.talribex.apps.ionline.entity.MailItem;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private GlobalMailActivity mail;
    private ViewPager pager;
    /**
     * Built from nanoTime modulo 1000000, for example mail123456, so each run tends to get a
     * player with a new inbox.
     */
    private String me;

    @Before
    public void open() throws Exception {
        StandIn.start();
        // a new player, with three unread mails, logs in on the next request
        me = "mail" + System.nanoTime() % 1000000;
        AnalyticsManager.getInstance().close();
        // commit writes the preference synchronously, so the name is stored before HomeActivity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info_preference", 0).edit()
                .putString("user_name", me).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.email_frame).performClick();
        mail = (GlobalMailActivity) Robolectric.buildActivity(GlobalMailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        pager = mail.findViewById(R.id.pager);
        // The tab label assertion relies on the inbox holding three rows.
        StandIn.waitFor(() -> list(0).getCount() == 3);
    }

    private View page(int index) {
        // Page indexes as used by the tests: 0 is the inbox, 1 the outbox and 2 the compose page.
        return ((RoomPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private ListView list(int index) {
        return page(index).findViewById(R.id.list_view_id);
    }

    private String tab() {
        // The first TextView inside the indicator is read as the tab title, for example the inbox
        // label followed by " (3)".
        return StandIn.find(mail.findViewById(R.id.indicator), TextView.class).getText().toString();
    }

    private void waitMessage(String text) throws Exception {
        // String.valueOf turns a missing message into the text "null", so the comparison never
        // throws while no message is set.
        StandIn.waitFor(() -> text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private AlertDialog read(int box, int row) throws Exception {
        // Clicks by position without a row view, then waits until the latest alert has a negative
        // button (-2 is BUTTON_NEGATIVE) and no longer shows the loading text, so the returned
        // dialog holds the mail body.
        list(box).performItemClick(null, row, 0);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(-2) != null && !mail
                .getString(R.string.core_loading).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ListView friends() {
        // Null until the latest dialog contains a ListView, which is why the wait checks for null
        // before the child count.
        return StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    private EditText field(int id) {
        return page(2).findViewById(id);
    }

    /**
     * A refused send leaves both fields as typed, which the validation test relies on.
     */
    private void send(String to, String body) {
        field(R.id.recipient_edit).setText(to);
        field(R.id.body_edit).setText(body);
        page(2).findViewById(R.id.send_button).performClick();
    }

    @Test
    public void readsComposesSendsAndPagesMails() throws Exception {
        assertEquals(mail.getString(R.string.inbox_label) + " (3)", tab());
        assertEquals("Quà cho " + me, shadowOf(read(0, 0)).getMessage());
        pager.setCurrentItem(2);
        StandIn.settle();
        // Moving to the compose page shows a popup whose text is the friend-list hint.
        assertEquals(mail.getString(R.string.mail_tabcompose_lisfriend),
                ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText());
        page(2).findViewById(R.id.friend_button).performClick();
        StandIn.waitFor(() -> friends() != null && friends().getChildCount() > 0);
        friends().performItemClick(null, 0, 0);
        assertEquals("player1", field(R.id.recipient_edit).getText().toString());
        send("player1", "Chào bạn");
        waitMessage("Đã gửi thư cho player1");
        // There were three unread mails, one was read above and ten more are sent to self, giving
        // 12 unread and 13 in total. The inbox first lists ten, and selecting row 9 loads the
        // other three.
        for (int i = 1; i <= 10; i++) {
            send(me, "Thư " + i);
        }
        waitMessage("Đã gửi thư cho " + me);
        pager.setCurrentItem(0);
        StandIn.waitFor(() -> list(0).getCount() == 10 && tab().endsWith(" (12)"));
        list(0).setSelection(9);
        StandIn.waitFor(() -> list(0).getCount() == 13);
        pager.setCurrentItem(1);
        // The outbox holds eleven sent mails, one to player1 and ten to self, and its first page
        // shows ten of them.
        StandIn.waitFor(() -> list(1).getCount() == 10);
    }

    @Test
    public void aRowsIconDeletesTheMailOrTakesItsGift() throws Exception {
        View row = list(0).getAdapter().getView(1, null, list(0));
        ImageView avatar = row.findViewById(R.id.v_avatar);
        // Row 1 is bound again into the same view until the adapter reuses it and its avatar
        // drawable has arrived.
        StandIn.waitFor(() -> list(0).getAdapter().getView(1, row, list(0)) == row && avatar.getDrawable() != null);
        ((MailItem) list(0).getItemAtPosition(0)).avatarKey = null;
        list(0).getAdapter().getView(0, row, list(0));
        assertNull("a reused row drops the delete icon and the other sender's picture",
                ((ImageView) row.findViewById(R.id.email_item_control)).getDrawable());
        assertNull(avatar.getDrawable());
        // The control icon of mail 1 removes it: the inbox goes from 3 rows to 2, the unread count
        // becomes 2, and player1's mail moves to index 1.
        list(0).getAdapter().getView(1, null, list(0)).findViewById(R.id.email_item_control).performClick();
        StandIn.waitFor(() -> list(0).getCount() == 2 && tab().endsWith(" (2)"));
        assertEquals("player1", ((MailItem) list(0).getItemAtPosition(1)).sender);
        // The control icon of mail 0 instead produces the gift message.
        list(0).getAdapter().getView(0, null, list(0)).findViewById(R.id.email_item_control).performClick();
        waitMessage("Quà cho " + me);
    }

    @Test
    public void composeRefusesAMissingFieldAndAnUnknownRecipient() throws Exception {
        pager.setCurrentItem(2);
        // An empty recipient or a body of only a space is refused with the fill-all toast, and the
        // fields keep their text.
        send("", "Chào");
        assertEquals("Chào", field(R.id.body_edit).getText().toString());
        send("player1", " ");
        assertEquals(" ", field(R.id.body_edit).getText().toString());
        assertEquals(mail.getString(R.string.shared_fill_all), ShadowToast.getTextOfLatestToast());
        send("nobody", "Chào");
        // An unknown recipient is refused through an alert message rather than a toast.
        waitMessage("Không có người nhận nobody");
    }

    @Test
    public void anInboxMailIsAnsweredToItsWriterAndAnOutboxMailIsNot() throws Exception {
        // -1 is BUTTON_POSITIVE; on an inbox mail it opens a ComposeDialog.
        read(0, 1).getButton(-1).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ComposeDialog);
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        // The form is the parent of the first EditText, and its children 0, 1 and 2 are recipient,
        // subject and body.
        ViewGroup form = (ViewGroup) StandIn.find(reply.getWindow().getDecorView(), EditText.class).getParent();
        assertEquals("player2", ((EditText) form.getChildAt(0)).getText().toString());
        assertEquals("Re: Chào " + me, ((EditText) form.getChildAt(1)).getText().toString());
        reply.getButton(-1).performClick();
        assertTrue("an empty answer is refused", reply.isShowing());
        ((EditText) form.getChildAt(2)).setText("Cảm ơn");
        reply.getButton(-1).performClick();
        waitMessage("Đã gửi thư cho player2");
        pager.setCurrentItem(1);
        StandIn.waitFor(() -> list(1).getCount() == 1);
        AlertDialog sent = read(1, 0);
        assertEquals("Cảm ơn", shadowOf(sent).getMessage());
        // An outbox mail has no answer button.
        assertEquals(View.GONE, sent.getButton(-1).getVisibility());
    }
}
