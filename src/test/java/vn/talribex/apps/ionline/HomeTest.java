/*
 * Robolectric tests that drive the home screen. Each test starts from an activity built in open
 * after StandIn.start, then clicks views by id or feeds the activity server replies. It checks the
 * intents the activity starts, the dialogs and popups it shows, and the balance it keeps. Started
 * intents are read back through next, which hands the current activity to StandIn.next, so each
 * click that leaves the screen is paired with one next call. The money view is kept as a field
 * because its tag, not its text, carries the numeric balance that later assertions parse.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import gamebai.ivg.com.HomeVictoryActivity;
import gamebai.ivg.com.ListCategoryActivity;
import gamebai.ivg.com.ProfileActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.apps.ionline.activity.HomeActivity;
import vn.talribex.apps.ionline.activity.ListRoomActivity;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Rebuilt for every test in open; the notification test reassigns it to activities built from
     * its own intents, so next reads from the latest one.
     */
    private HomeActivity home;
    /**
     * Its tag holds the balance as a decimal string, while its text ends with the currency label.
     */
    private TextView money;

    @Before
    public void open() throws Exception {
        // Called ahead of buildActivity, as in the setup of every test class here.
        StandIn.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        money = home.findViewById(R.id.money_info);
        // A tag of "0" counts as not yet loaded, so setup waits for any other value before the
        // tests read a balance.
        StandIn.waitFor(() -> !"0".equals(money.getTag()));
    }

    /**
     * Reads the next started intent of whichever activity home points to at the time of the call.
     */
    private Intent next() throws Exception {
        return StandIn.next(home);
    }

    /**
     * findViewById returns null for an id outside the activity's views, so a wrong id fails here
     * with a NullPointerException.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
    }

    @Test
    public void homeShowsTheHeaderAndOpensEachScreen() throws Exception {
        assertTrue(money.getText().toString().endsWith("Xu"));
        LinearLayout items = home.findViewById(R.id.buy_item_container);
        assertEquals("a compact screen shows three hot items", 3, items.getChildCount());
        click(R.id.v_poker_icon);
        // The poker icon's intent carries 9 under getKey(23), and the icon below carries 0 and
        // targets ListRoomActivity; -1 is the default, so a missing extra fails both checks.
        assertEquals(9, next().getIntExtra(BaseGameActivity.getKey(23), -1));
        click(R.id.v_tlmn_icon);
        Intent room = next();
        assertEquals(ListRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(0, room.getIntExtra(BaseGameActivity.getKey(23), -1));
        click(R.id.victory_button);
        assertEquals(HomeVictoryActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.profile_info_frame);
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.charging_container);
        assertEquals(ListCategoryActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.free_chip_frame);
        // The free chip frame opens a URI rather than an activity, so only the data string is
        // compared.
        assertEquals("http://localhost/xu-mien-phi", next().getDataString());
    }

    @Test
    public void menuOpensSettingsRulesAndComment() throws Exception {
        StandIn.settle();
        // The menu is a popup window read back as the application's latest one: child 0 shows a
        // dialog, child 2 starts a chooser and child 1 opens the comment dialog.
        click(R.id.left_bottom_menu);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, menu.getChildCount());
        menu.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu.getChildAt(2).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        menu.getChildAt(1).performClick();
        AlertDialog comment = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the field empty, the positive button leaves the dialog open and shows the fill-all
        // toast; the same click closes the dialog only after text is typed.
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("an empty comment is refused", comment.isShowing());
        assertEquals(home.getString(R.string.shared_fill_all), ShadowToast.getTextOfLatestToast());
        // The comment field is found by type inside the dialog's decor view rather than by id.
        StandIn.find(comment.getWindow().getDecorView(), EditText.class).setText("hay");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(comment.isShowing());
        // The thank-you reply comes later as an alert message, so the test waits for it instead of
        // asserting at once.
        StandIn.waitFor(() -> "Cảm ơn góp ý của bạn".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void backAsksToSaveTheAccountThenQuits() throws Exception {
        // Back goes straight to onKeyDown rather than through key dispatch; the positive button of
        // the resulting question finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moneyChangesAndTheSuggestionBlinks() throws Exception {
        // Long.parseLong throws if the tag is not a plain decimal string.
        long before = Long.parseLong((String) money.getTag());
        Command change = new Command();
        // A Command whose only param is "250" under getKey(91) raises the balance by that amount
        // in onReply, for example a tag of "1000" becomes "1250".
        change.getParams().put(BaseGameActivity.getKey(91), "250");
        home.onReply(change);
        assertEquals(String.valueOf(before + 250), money.getTag());
        TextView suggest = home.findViewById(R.id.label_suggest_topup);
        // The background object is captured so that a different one after 700 ms of main-looper
        // time proves the suggestion label switched its background.
        Object blink = suggest.getBackground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNotEquals(blink, suggest.getBackground());
    }

    @Test
    public void notificationLinksOpenThePageOrTheSmsApp() throws Exception {
        // The list has two web schemes and one sms link; for the sms link, the part before the
        // colon becomes the smsto recipient and the rest becomes the sms_body extra.
        for (String link : new String[] {"http://localhost/tin", "https://localhost/tin", "sms://8088:NAP user1"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
            intent.putExtra(BaseGameActivity.getKey(98), link);
            intent.putExtra(BaseGameActivity.getKey(2), "Có tin mới");
            // Each link builds a new activity from an intent that carries the link and a title,
            // and home is reassigned so next reads that activity's started intent.
            home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            Dialog notice = ShadowDialog.getLatestDialog();
            ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent opened = next();
            // The notice closes on the positive click whatever the kind of link.
            assertFalse(notice.isShowing());
            if (link.startsWith("http")) {
                assertEquals(link, opened.getDataString());
            } else {
                assertEquals("smsto:8088", opened.getDataString());
                assertEquals("NAP user1", opened.getStringExtra("sms_body"));
            }
        }
    }
}
