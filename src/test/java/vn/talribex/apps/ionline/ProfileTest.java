/*
 * Robolectric tests for the profile screen opened from home's profile frame: friend and phone
 * lists, editing and saving details, changing the avatar and the password, and refusing bad input.
 * open is called inside each test rather than as a @Before, and it waits until the username field
 * has text. Helpers read and type text by id, click views, click a button of the latest dialog and
 * then idle the main looper so the click's posted work runs, pick a popup item, and fill the
 * three-field password dialog.
 */
package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import gamebai.ivg.com.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.talribex.apps.ionline.activity.HomeActivity;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.entity.FriendItem;
import vn.talribex.apps.ionline.handler.card.Command;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ProfileActivity profile;

    private void open() throws Exception {
        StandIn.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.profile_info_frame).performClick();
        profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A non-empty username field means the profile has loaded.
        StandIn.waitFor(() -> text(R.id.edit_input_uname).length() > 0);
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((TextView) profile.findViewById(id)).setText(value);
    }

    private void click(int id) {
        profile.findViewById(id).performClick();
    }

    private ListView list(int page) {
        // Pages are children of profile_pages: page 1 holds friends and page 2 phones in these
        // tests.
        return StandIn.find(((ViewGroup) profile.findViewById(R.id.profile_pages)).getChildAt(page), ListView.class);
    }

    private void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private void pick(int item) {
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
    }

    /**
     * values needs at least three entries, one per field, or the loop throws
     * ArrayIndexOutOfBoundsException; the tests below use the fields as current, new and
     * confirmation.
     */
    private void password(String... values) {
        click(R.id.change_password);
        ViewGroup inputs = (ViewGroup) StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                EditText.class).getParent();
        for (int i = 0; i < 3; i++) {
            ((TextView) inputs.getChildAt(i)).setText(values[i]);
        }
        button(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void profileListsEditSaveAvatarAndPassword() throws Exception {
        open();
        assertTrue(text(R.id.txt_fullname).endsWith(text(R.id.edit_input_uname)));
        StandIn.waitFor(() -> list(1).getCount() >= 4 && list(2).getCount() == 4);
        assertEquals("player1", ((FriendItem) list(1).getAdapter().getItem(0)).name);
        // The fourth phone entry must hold a ten-digit number beginning with 09.
        assertTrue(((String) list(2).getAdapter().getItem(3)).matches("Số 4: 09\\d{8}"));
        click(R.id.profile_tab_phones);
        StandIn.settle();
        // A positive width shows the list was laid out after the tab click and the settle.
        assertTrue("the phone list shows", list(2).getWidth() > 0);
        Command none = new Command();
        // A command with getValue(136) under getKey(22) and no children empties the phone list and
        // brings up the empty label. The label's width is compared across a further settle.
        none.getParams().put(BaseGameActivity.getKey(22), BaseGameActivity.getValue(136));
        profile.onCommandReceived(none);
        StandIn.settle();
        View label = ((View) list(2).getParent()).findViewById(R.id.empty_label_id);
        int width = label.getWidth();
        StandIn.settle();
        assertEquals("the empty label keeps its size", width, label.getWidth());

        // After the username is cleared, edit_info fills the field again.
        type(R.id.edit_input_uname, "");
        click(R.id.edit_info);
        StandIn.waitFor(() -> text(R.id.edit_input_uname).length() > 0);
        type(R.id.edit_input_uname, "Lan Anh");
        type(R.id.edit_input_address, "Hà Nội");
        // The phone is left empty, so saving first asks about the missing phone and then asks the
        // usual save question.
        type(R.id.edit_input_phone, "");
        click(R.id.edit_gender_layout);
        // Item 1 of the gender popup gives the value shown as Nữ.
        pick(1);
        click(R.id.edit_birthday_layout);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1995, 2, 5);
        button(AlertDialog.BUTTON_POSITIVE);
        profile.onBackPressed();
        assertEquals("Bạn chưa nhập số điện thoại.\nVẫn lưu thông tin?", message());
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(profile.getString(R.string.qst_save_info), message());
        button(AlertDialog.BUTTON_POSITIVE);
        StandIn.waitFor(() -> text(R.id.txt_fullname).endsWith("Lan Anh"));
        assertTrue(text(R.id.txt_gender).endsWith("Nữ") && text(R.id.txt_address).endsWith("Hà Nội"));
        assertTrue(text(R.id.txt_birthday).endsWith("05-03-1995"));

        click(R.id.change_avatar);
        pick(0);
        // pick(0) starts an activity for result; answering it with -1 (RESULT_OK) and an 8x8
        // bitmap under data puts that bitmap in the avatar.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, -1, photo);
        ImageView avatar = profile.findViewById(R.id.img_avatar);
        assertEquals(8, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // An empty current password with a matching seven-character new one is accepted here.
        password("", "secret1", "secret1");
        StandIn.waitFor(() -> "Đã đổi mật khẩu".equals(message()));
        profile.onBackPressed();
        // After the save, back finishes the activity without asking.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void badPasswordsAndADeclinedStatusAreRefused() throws Exception {
        open();
        // Each bad triple is paired with the toast at the same index, and the dialog must stay
        // open after each refusal.
        String[][] bad = {{"x", "", ""}, {"", "abc", "abc"}, {"", "secret1", "secret2"}};
        int[] toasts = {R.string.shared_fill_all, R.string.shared_password_short, R.string.shared_password_mismatch};
        for (int i = 0; i < 3; i++) {
            password(bad[i]);
            assertEquals(profile.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        password("wrong1", "secret1", "secret1");
        StandIn.waitFor(() -> "Mật khẩu không đúng".equals(message()));
        // A typed status that is declined at the save question goes back to empty, and the screen
        // stays open.
        type(R.id.txt_status, "Vui");
        profile.onBackPressed();
        assertEquals(profile.getString(R.string.qst_save_info), message());
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text(R.id.txt_status));
        assertFalse(profile.isFinishing());
    }
}
