package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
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
import vn.talribex.apps.ionline.entity.FriendItem;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ProfileActivity profile;

    private void open() throws Exception {
        StandIn.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.profile_info_frame).performClick();
        profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> text(R.id.edit_input_uname).length() > 0);
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    private void click(int id) {
        profile.findViewById(id).performClick();
    }

    private ListView list(int page) {
        return StandIn.find(((ViewGroup) profile.findViewById(R.id.profile_pages)).getChildAt(page), ListView.class);
    }

    private void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int item) {
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
    }

    private void waitMessage(String message) throws Exception {
        StandIn.waitFor(() -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    private void password(String... values) {
        click(R.id.change_password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup inputs = (ViewGroup) StandIn.find(dialog.getWindow().getDecorView(), EditText.class).getParent();
        for (int i = 0; i < 3; i++) {
            ((EditText) inputs.getChildAt(i)).setText(values[i]);
        }
        ok();
    }

    @Test
    public void profileEditsSavesAndShowsTheLists() throws Exception {
        open();
        String name = text(R.id.edit_input_uname);
        assertTrue(text(R.id.txt_fullname).endsWith(name));
        StandIn.waitFor(() -> list(1).getCount() >= 4 && list(2).getCount() == 4);
        assertEquals("player1", ((FriendItem) list(1).getAdapter().getItem(0)).name);
        assertTrue(((String) list(2).getAdapter().getItem(0)).matches("Số 1: 09\\d{8}"));
        click(R.id.profile_tab_friends);
        assertEquals(View.VISIBLE, list(1).getRootView() == null ? 0 : ((View) list(1).getParent()).getVisibility());
        click(R.id.profile_tab_info);

        type(R.id.edit_input_uname, "");
        click(R.id.edit_info);
        StandIn.waitFor(() -> text(R.id.edit_input_uname).length() > 0);
        type(R.id.edit_input_uname, "Lan Anh");
        type(R.id.edit_input_address, "Hà Nội");
        type(R.id.edit_input_phone, "");
        click(R.id.edit_gender_layout);
        pick(1);
        click(R.id.edit_birthday_layout);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1995, 2, 5);
        ok();
        assertEquals("05-03-1995", text(R.id.edit_input_birthday));
        profile.onBackPressed();
        assertEquals("Bạn chưa nhập số điện thoại.\nVẫn lưu thông tin?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ok();
        ok();
        StandIn.waitFor(() -> text(R.id.txt_fullname).endsWith("Lan Anh"));
        assertTrue(text(R.id.txt_gender).endsWith("Nữ"));
        assertTrue(text(R.id.txt_birthday).endsWith("05-03-1995"));
        assertTrue(text(R.id.txt_address).endsWith("Hà Nội"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.view_info_layout).getVisibility());

        click(R.id.change_avatar);
        pick(0);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(capture, ProfileActivity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.img_avatar)).getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());

        password("", "secret1", "secret1");
        waitMessage("Đã đổi mật khẩu");
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }
}
