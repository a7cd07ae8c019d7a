package gamebai.ivg.com;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.ui.AvatarPickListener;
import vn.talribex.apps.ionline.ui.BaseFragment;
import vn.talribex.apps.ionline.ui.CardListFragment;
import vn.talribex.apps.ionline.ui.EditInfoListener;
import vn.talribex.apps.ionline.ui.PhoneListFragment;
import vn.talribex.apps.ionline.ui.PhoneSelectListener;
import vn.talribex.apps.ionline.ui.ProfileInfoFragment;

/**
 * The player's profile, friends and phone list as three tabs over one frame. The intent extra
 * "addEventListener" makes the profile editable. Replies 56 and 62 go to the profile page, 106 to
 * the friends page and 136 to the phone page.
 */
public class ProfileActivity extends BaseGameActivity implements View.OnClickListener, AvatarPickListener,
        EditInfoListener, PhoneSelectListener {
    private static final int CAPTURE_IMAGE = 1, LOAD_PHOTO = 2;
    private static final int[] TABS = {R.id.profile_tab_info, R.id.profile_tab_friends, R.id.profile_tab_phones};
    private final ProfileInfoFragment info = new ProfileInfoFragment();
    private final CardListFragment friends = new CardListFragment();
    private final PhoneListFragment phones = new PhoneListFragment();
    private final BaseFragment[] pages = {info, friends, phones};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are made anew and their data asked for again, so none are restored from a saved state.
        super.onCreate(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_activity;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        info.setEditMode(getIntent().getBooleanExtra("addEventListener", false), false);
        info.setBitmapCache(imageCache);
        info.setAvatarPickListener(this);
        info.setEditInfoListener(this);
        friends.setBitmapCache(imageCache);
        phones.setItemListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment page : pages) {
            transaction.add(R.id.profile_pages, page);
        }
        transaction.commit();
        // The pages' views must exist before the replies arrive.
        getSupportFragmentManager().executePendingTransactions();
        for (int id : TABS) {
            setClickListener(id, this);
        }
        showPage(0);
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.requestUserInfo();
        manager.requestFriends();
        manager.requestPhones();
    }

    private void showPage(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
            findViewById(TABS[i]).setSelected(i == index);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                showPage(i);
            }
        }
    }

    @Override
    public void onCommandReceived(Command command) {
        String type = getParam(command.getParams(), 22);
        if (getValue(56).equals(type)) {
            info.onCommandReceived(new CommandMessage(56, command));
        } else if (getValue(62).equals(type)) {
            info.onCommandReceived(new CommandMessage(62, command));
        } else if (getValue(136).equals(type)) {
            phones.onCommandReceived(new CommandMessage(136, command));
        }
    }

    /** The friend list reply fills the friends page. */
    @Override
    public void showFriendDialog(Command command) {
        friends.onCommandReceived(new CommandMessage(106, command));
    }

    @Override
    protected void onImageLoaded(int what, String key, String url, Bitmap bitmap) {
        super.onImageLoaded(what, key, url, bitmap);
        info.onImageLoaded(what, key, url, bitmap);
        friends.onImageLoaded(what, key, url, bitmap);
    }

    /** Unsaved profile changes are offered for saving before the screen closes. */
    @Override
    protected void handleBack() {
        if (!info.validateAndSave()) {
            super.handleBack();
        }
    }

    /** The form starts from the profile as the server has it now. */
    @Override
    public void onEditRequested() {
        AnalyticsManager.getInstance().requestUserInfo();
    }

    /** The profile page holds the player's own number. */
    @Override
    public void onPhoneSelected() {
        showPage(0);
    }

    @Override
    public void onCaptureImage() {
        pickImage(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMAGE);
    }

    @Override
    public void onLoadPhoto() {
        pickImage(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), LOAD_PHOTO);
    }

    /** Avatars are sold in the shop's item categories. */
    @Override
    public void onBuyAvatar() {
        AnalyticsManager.getInstance().requestCategories(1, 0, 150);
    }

    private void pickImage(Intent intent, int request) {
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.profile_no_picker, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picture becomes the avatar under the player's avatar key in the image cache, so every
     * screen shows it; the protocol has no request to upload it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap image = requestCode == CAPTURE_IMAGE ? (Bitmap) data.getExtras().get("data")
                    : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            if (image != null && AppConfig.avatarKey != null) {
                imageCache.put(AppConfig.avatarKey, image);
                info.onImageLoaded(0, AppConfig.avatarKey, null, image);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.profile_no_picker, Toast.LENGTH_SHORT).show();
        }
    }
}
