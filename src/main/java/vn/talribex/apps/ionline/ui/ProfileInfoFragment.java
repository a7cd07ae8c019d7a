/*
 * Shows and edits the player's profile. A server message with code 56 fills the labels, edit
 * fields, money, avatar, level star and VIP views, and stores the editable fields in userInfo;
 * code 62 returns from the edit form to the info view. The user either edits the status line in
 * the info view or edits the fields of the edit form, and validateAndSave or the complete button
 * then send updateProfile through AnalyticsManager. setEditMode must be called before initViews,
 * which reads the editable and openAvatarMenu flags once to wire or hide the buttons. Several
 * views keep state in their tags: the money total, the gender index and the birthday Calendar.
 */
package vn.talribex.apps.ionline.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import danhbai.bigkool.tienlenmiennam.R;
import quick.action.popup.ActionItem;
import quick.action.popup.OnActionItemClickListener;
import quick.action.popup.QuickActionPopup;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.model.UserInfo;
import vn.talribex.apps.ionline.model.VipInfo;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.util.FriendManager;
import vn.talribex.apps.ionline.util.dialog.ChangePasswordDialog;
import vn.talribex.apps.ionline.util.dialog.ConfirmDialog;
import vn.talribex.apps.ionline.util.dialog.ProgressController;
import vn.talribex.apps.ionline.widget.ProgressWheel;
import vn.talribex.apps.ionline.widget.ViewHelper;

/**
 * The Class ProfileInfoFragment.
 */
public final class ProfileInfoFragment extends BaseFragment implements View.OnClickListener,
        OnActionItemClickListener {

    /** The info root layout. */
    private RelativeLayout infoRootLayout;

    /**
     * vipPointLabel gets the tier name or the point label, vipPointView the point value,
     * accountInfoView the account text and vipTypeView the tier description, all set when code 56
     * arrives.
     */
    private TextView vipPointView, vipPointLabel, accountInfoView, vipTypeView;

    /** The unameinput. */
    private EditText unameInput, addressInput;

    /** The phoneinput. */
    EditText phoneInput;

    /** The gender layout. */
    private View genderLayout, birthdayLayout;

    /** The gender input. */
    TextView genderInput, birthdayInput;

    /** The cancelbtn. */
    private Button cancelButton;

    /** The compleatebtn. */
    private Button completeButton;

    /** The edit info layout. */
    private View editInfoLayout;

    /** The cycel progress. */
    ProgressWheel progressWheel;

    /** The bitmap cache. */
    private Map<String, Bitmap> bitmapCache;

    /** The edit info listener. */
    private EditInfoListener editInfoListener;

    /** The avatar pick listener. */
    private AvatarPickListener avatarPickListener;

    /** The statusinput. */
    private EditText statusInput;

    /** The vip icon. */
    private ImageView vipIcon;

    /** The moneylabel. */
    private TextView moneyLabel;

    /** The levellabel. */
    private TextView levelLabel;

    /** The fullnamelabel. */
    private TextView fullnameLabel;

    /** The gendarlabel. */
    private TextView genderLabel;

    /** The birthdaylabel. */
    private TextView birthdayLabel;

    /** The phonelabel. */
    private TextView phoneLabel;

    /** The Address label. */
    private TextView addressLabel;

    /** The change password and edit info buttons. */
    private android.widget.Button changePasswordButton, editInfoButton;

    /** The change avatar button. */
    android.widget.Button changeAvatarButton;

    /** The avatar image. */
    private ImageView avatarImage;

    /** The gold star image. */
    private ImageView goldStarIcon;

    /** The info layout. */
    private View infoLayout;

    /** The editable. */
    private boolean editable = false;

    /** The open avatar menu. */
    private boolean openAvatarMenu = false;

    /** The genders. */
    String[] genders = null;

    /** The user info. */
    UserInfo userInfo = new UserInfo();

    /** The changed. */
    public boolean changed = false;

    /** Formats a date as dd-MM-yyyy; the month is zero-based. */
    private static String formatDate(int day, int month, int year) {
        // Day and month are zero-padded to two digits and the year is printed as is. Example: day
        // 5, month 0, year 1990 gives 05-01-1990.
        return String.format("%02d-%02d-%d", day, month + 1, year);
    }

    @Override
    public void onImageLoaded(int what, String key, String url, Bitmap image) {
        // A null image is ignored. Only the image whose key matches AppConfig.avatarKey, which is
        // set when code 56 arrives, is processed and shown as the avatar.
        if (image == null) {
            return;
        }
        if (key.equals(AppConfig.avatarKey)) {
            setAvatar(CardIdParser.processAvatar(image), AppConfig.avatarKey);
        }
    }

    /**
     * The running total lives in the label's tag as a decimal string written by showMoney, so the
     * addition works on that number and not on the formatted text. Example: tag 1500 plus 200
     * shows 1700 and stores 1700 in the tag. Nothing happens before initViews sets moneyLabel.
     */
    public void addMoney(long money) {
        if (moneyLabel != null) {
            String current = (String) moneyLabel.getTag();
            long total = CardIdParser.parseLong(current) + money;
            showMoney(total);
        }
    }

    public void setAvatar(Bitmap avatar, String avatarKey) {
        // The key is recorded globally before the view is checked, so it is kept even when the
        // view does not exist yet. The bitmap is shown whatever the value of editable.
        AppConfig.avatarKey = avatarKey;
        if (avatarImage != null) {

            if (!editable) {
                avatarImage.setImageBitmap(avatar);
            } else {
                avatarImage.setImageBitmap(avatar);
            }

        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.profile_info;
    }

    @Override
    public final void initViews(final View view) {
        // genders is indexed both by the gender number from the server and by the gender popup ids
        // 0 to 2, so it needs at least three entries.
        genders = getResources().getStringArray(R.array.gender_str_arry);
        infoRootLayout = ((RelativeLayout) view.findViewById(R.id.info_root_layout));
        infoLayout = view.findViewById(R.id.view_info_layout);
        statusInput = (EditText) view.findViewById(R.id.txt_status);
        moneyLabel = (TextView) view.findViewById(R.id.txt_money);
        levelLabel = (TextView) view.findViewById(R.id.txt_typeOf_level);

        avatarImage = ((ImageView) view.findViewById(R.id.img_avatar));
        vipIcon = ((ImageView) view.findViewById(R.id.v_vip));
        vipPointView = (TextView) view.findViewById(R.id.v_vippoint);
        vipPointLabel = (TextView) view.findViewById(R.id.v_vippoint_label);
        vipTypeView = (TextView) view.findViewById(R.id.v_viptype_info);
        accountInfoView = (TextView) view.findViewById(R.id.v_account_info);

        goldStarIcon = (ImageView) view.findViewById(R.id.v_gold_star);

        fullnameLabel = ((TextView) view.findViewById(R.id.txt_fullname));
        genderLabel = ((TextView) view.findViewById(R.id.txt_gender));
        birthdayLabel = ((TextView) view.findViewById(R.id.txt_birthday));
        phoneLabel = ((TextView) view.findViewById(R.id.txt_phone));
        addressLabel = ((TextView) view.findViewById(R.id.txt_address));
        progressWheel = ((ProgressWheel) view.findViewById(R.id.cycel_progress));

        changePasswordButton = ((android.widget.Button) view.findViewById(R.id.change_password));
        editInfoButton = ((android.widget.Button) view.findViewById(R.id.edit_info));
        changeAvatarButton = ((android.widget.Button) view.findViewById(R.id.change_avatar));
        // Show or hide the edit buttons
        if (editable) {
            VipInfo info = AppConfig.vipInfo;
            // The change password button stays only when no VIP info is known or its type is 0;
            // otherwise it is hidden even in edit mode.
            if (info == null || info.type == 0) {
                ViewHelper.setOnClick(changePasswordButton, this);
            } else {
                changePasswordButton.setVisibility(View.GONE);
            }

            ViewHelper.setOnClick(editInfoButton, this);
            ViewHelper.setOnClick(changeAvatarButton, this);
        } else {
            changePasswordButton.setVisibility(View.GONE);
            editInfoButton.setVisibility(View.GONE);
            changeAvatarButton.setVisibility(View.GONE);
            // Outside edit mode the status field is disabled and cannot take focus, so the status
            // cannot be typed in.
            statusInput.setEnabled(false);
            statusInput.setFocusable(false);
        }
        setupEditText(statusInput);
        if (openAvatarMenu) {
            // Posted instead of called directly, so the popup opens on a later turn of the UI
            // thread, after initViews has returned.
            changeAvatarButton.post(new Runnable() {

                @Override
                public void run() {
                    showAvatarMenu(changeAvatarButton);
                }
            });
        }

        unameInput = (EditText) view.findViewById(R.id.edit_input_uname);
        addressInput = (EditText) view.findViewById(R.id.edit_input_address);
        phoneInput = (EditText) view.findViewById(R.id.edit_input_phone);
        genderLayout = view.findViewById(R.id.edit_gender_layout);
        birthdayLayout = view.findViewById(R.id.edit_birthday_layout);
        genderInput = (TextView) view.findViewById(R.id.edit_input_gender);
        // Tag 0 is the default gender index. collectEditedInfo reads it if neither a profile nor a
        // popup choice has set the tag yet.
        genderInput.setTag("0");
        birthdayInput = (TextView) view.findViewById(R.id.edit_input_birthday);
        cancelButton = ((Button) view.findViewById(R.id.change_cancel));
        completeButton = ((Button) view.findViewById(R.id.edit_compleate));
        editInfoLayout = view.findViewById(R.id.edit_info_layout);

        ViewHelper.setOnClick(cancelButton, this);
        ViewHelper.setOnClick(completeButton, this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // Default birthday
        calendar.set(1970, Calendar.JANUARY, 1);
        // This Calendar, kept as the birthday layout's tag, is the one object shared by the date
        // picker, the picker's callback and the birthday parse for code 56. It holds the default
        // set above until a birthday arrives or is chosen.
        birthdayLayout.setTag(calendar);
    }

    private void showAvatarMenu(View anchor) {
        // Ids 0, 1 and 2 here must match the cases handled in onMenuItemClick.
        QuickActionPopup menu = new QuickActionPopup(getActivity(), 1);

        menu.setOnActionItemClickListener(this);
        menu.addActionItem(menuItem(0, R.string.capture_image_label));
        menu.addActionItem(menuItem(1, R.string.load_photo_label));
        menu.addActionItem(menuItem(2, R.string.buy_avatar_label));
        menu.show(anchor, true);
    }

    /**
     * Builds a popup entry whose id comes back in onMenuItemClick and whose title is the text of
     * the string resource.
     */
    private ActionItem menuItem(int id, int resId) {
        return new ActionItem(id, getResources().getString(resId));
    }

    @Override
    public void onMenuItemClick(QuickActionPopup popup, int id) {
        // Each id calls the matching listener method. With no listener set, or with an unknown id,
        // the click does nothing.
        switch (id) {
            case 0:
                if (avatarPickListener != null) {
                    avatarPickListener.onCaptureImage();
                }
                break;
            case 1:
                if (avatarPickListener != null) {
                    avatarPickListener.onLoadPhoto();
                }
                break;
            case 2:
                if (avatarPickListener != null) {
                    avatarPickListener.onBuyAvatar();
                }
                break;
        }

    }

    /**
     * Sets the bitmap cache.
     * 
     * @param bitmapCache the bitmap cache
     */
    public void setBitmapCache(Map<String, Bitmap> bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    private void showMoney(long money) {
        // The raw total is written to the tag, which addMoney reads back; only the label text is
        // formatted.
        moneyLabel.setTag(String.valueOf(money));
        moneyLabel.setText(CardIdParser.formatMoney(money, false, currency));
    }

    /**
     * Sets the avatar pick listener.
     * 
     * @param avatarPickListener the new avatar pick listener
     */
    public void setAvatarPickListener(AvatarPickListener avatarPickListener) {
        this.avatarPickListener = avatarPickListener;
    }

    /**
     * Sets the edits the info listener.
     * 
     * @param editInfoListener the new edits the info listener
     */
    public void setEditInfoListener(EditInfoListener editInfoListener) {
        this.editInfoListener = editInfoListener;
    }

    /*
     * (non-Javadoc)
     * @see vn.talribex.apps.ionline.ui.BaseFragment#onCommandReceived(vn.talribex.apps.ionline.handler.card.CommandMessage)
     */
    @Override
    public void onCommandReceived(CommandMessage message) {

        // Only codes 62 and 56 are handled; any other code is ignored.
        switch (message.code) {
            case 62:
                // Code 62 closes the edit form, shows the info view again and records the update
                // through AnalyticsManager.
                editInfoLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                AnalyticsManager.getInstance().trackProfileUpdated();
                break;
            case 56:
                Command userInfoCommand = (Command) message.payload;
                UserInfo user = new UserInfo();
                user.fromCommand(userInfoCommand);
                // The key is stored before the avatar check below, so onImageLoaded recognises the
                // avatar once FriendManager has loaded it.
                AppConfig.avatarKey = user.avatarKey;
                // userInfo is replaced, not merged, with a new object holding only fullname,
                // phone, birthday, gender, address, accountInfo and status. These are the same
                // fields collectEditedInfo fills, so confirmSaveChanges compares two objects built
                // the same way.
                UserInfo info = new UserInfo();
                info.fullname = user.fullname;
                info.phone = user.phone;
                info.birthday = user.birthday;
                info.gender = user.gender;
                info.address = user.address;
                info.accountInfo = user.accountInfo;
                info.status = user.status;
                userInfo = info;

                // Update UI
                if (!TextUtils.isEmpty(user.fullname)) {
                    fullnameLabel.setText(Html.fromHtml(
                            "<font color=\"#ffffffcc\">" + getText(R.string.info_username)
                                    + "</font><font color=\"#ffffff\">" + user.fullname
                                    + "</font>"));
                    unameInput.setText(user.fullname);
                } else {
                    fullnameLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                            + getText(R.string.info_username) + "</font>"));
                }

                showMoney(CardIdParser.parseLong(user.money));

                // The server's gender number indexes genders directly. It is also stored as the
                // input's tag, where collectEditedInfo reads it.
                genderLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                        + getText(R.string.info_genderer) + "</font><font color=\"#ffffff\">"
                        + genders[user.gender] + "</font>"));
                genderInput.setText(genders[user.gender]);
                genderInput.setTag(String.valueOf(user.gender));

                if (!TextUtils.isEmpty(user.address)) {
                    addressLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                            + getText(R.string.info_address) + "</font><font color=\"#ffffff\">"
                            + user.address + "</font>"));
                    addressInput.setText(user.address);
                } else {
                    addressLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                            + getText(R.string.info_address) + "</font>"));
                }

                // With no birthday, the label and the input keep their earlier text. A given
                // birthday is parsed into the shared Calendar so the date picker opens on it. A
                // value that fails to parse leaves the Calendar unchanged.
                if (!TextUtils.isEmpty(user.birthday)) {
                    birthdayLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                            + getText(R.string.info_birthday) + "</font><font color=\"#ffffff\">"
                            + user.birthday + "</font>"));
                    birthdayInput.setText(user.birthday);
                    try {
                        Date date = CardIdParser.parseDate(user.birthday);
                        Calendar calendar = (Calendar) birthdayLayout.getTag();
                        calendar.setTime(date);
                    } catch (Exception e) {
                    }
                }

                if (!TextUtils.isEmpty(user.phone)) {
                    phoneLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                            + getText(R.string.info_phone_number) + "</font><font color=\"#ffffff\">"
                            + user.phone + "</font>"));
                    phoneInput.setText(user.phone);
                } else {
                    phoneLabel.setText(Html.fromHtml("<font color=\"#ffffffcc\">"
                            + getText(R.string.info_phone_number) + "</font>"));
                }

                levelLabel.setText(user.level + " - " + user.levelName);
                if (!TextUtils.isEmpty(user.status)) {
                    statusInput.setText(user.status);
                }
                // With a cache, a cached avatar is shown at once; otherwise FriendManager loads it
                // and onImageLoaded shows it later. Without a cache, no avatar is shown or
                // requested.
                if (bitmapCache != null) {
                    Bitmap myAvatar = bitmapCache.get(user.avatarKey);
                    if (myAvatar != null) {
                        setAvatar(myAvatar, user.avatarKey);
                    } else {
                        FriendManager.getInstance().loadAvatar(user.avatarKey);
                    }
                }
                // The progress value is copied into a final local for the posted Runnable, which
                // sets it as the wheel's maximum on the UI thread.
                final int max = user.progress;
                if (progressWheel != null) {
                    progressWheel.post(new Runnable() {

                        @Override
                        public void run() {
                            progressWheel.setMaxProgress(max);
                        }
                    });

                }

                int vResId;
                int resId;
                // vipType 1, 2 and 3 each choose an icon and a tier label. Any other value sets
                // vResId to -1, meaning no icon and the plain point label. Example: type 2 shows
                // the gold icon and gold label, while type 0 hides the icon.
                switch (user.vipType) {
                    case 1:
                        vResId = R.drawable.vip_bac2;
                        resId = R.string.silver_vip;
                        break;
                    case 2:
                        vResId = R.drawable.vip_vang2;
                        resId = R.string.gold_vip;
                        break;
                    case 3:
                        vResId = R.drawable.vip_kim_cuong2;
                        resId = R.string.diamond_vip;
                        break;
                    default:
                        vResId = -1;
                        resId = R.string.point_vip;
                        break;
                }

                if (vResId == -1) {
                    vipIcon.setVisibility(View.GONE);
                } else {
                    vipIcon.setImageResource(vResId);
                    vipIcon.setVisibility(View.VISIBLE);
                }
                vipPointLabel.setText(resId);
                vipPointLabel.setVisibility(View.VISIBLE);

                // A level that does not parse counts as 0. The level-0 star resource is treated as
                // no star, so the image is cleared instead of drawn.
                int level = CardIdParser.parseInt(user.level, 0);

                // Set level icon
                if (goldStarIcon != null) {
                    int starResId = CardIdParser.starIconRes(level, true);
                    if (starResId == R.drawable.large_star_0) {
                        goldStarIcon.setImageBitmap(null);
                    } else {
                        goldStarIcon.setImageResource(starResId);
                    }
                }

                // An empty VIP point value keeps the previous text.
                if (!TextUtils.isEmpty(user.vipPoint)) {
                    vipPointView.setText(user.vipPoint);
                }

                if (accountInfoView != null) {
                    accountInfoView.setText(user.accountInfo);
                }
                vipTypeView.setText(user.vipTypeInfo);
                break;
        }

    }

    /**
     * Sets the edits the mode.
     * 
     * @param editable whether the profile can be edited
     * @param openMenu whether the avatar menu opens on start
     */
    public void setEditMode(boolean editable, boolean openMenu) {
        // Both flags are read only in initViews, so they must be set before the views are created.
        // Later calls do not rewire the buttons.
        this.editable = editable;
        this.openAvatarMenu = openMenu;
    }

    /**
     * Validate and save.
     */

    public boolean validateAndSave() {
        // Returns true when a confirmation dialog was shown, and false when nothing needed saving
        // or an exception occurred. In the info view only the status is checked: if it differs
        // from the stored status, yes sends the stored fields with the new status and no puts the
        // stored status back. In the edit form, a filled phone goes straight to
        // confirmSaveChanges. An empty phone first asks a question, and yes then continues to
        // confirmSaveChanges, which may ask again.
        try {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                final String status = statusInput.getText().toString();
                if (userInfo != null && !userInfo.status.equals(status)) {

                    ConfirmDialog.show(getString(R.string.qst_save_info), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProgressController.getInstance().setLoading(true);
                            AnalyticsManager.getInstance().updateProfile(userInfo.accountInfo,
                                    userInfo.gender, userInfo.address, userInfo.birthday, status,
                                    userInfo.fullname, userInfo.phone);
                        }

                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            statusInput.setTag(userInfo.status);
                            statusInput.setText(userInfo.status);
                        }
                    }, context);
                    return true;
                }
            } else {
                if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                    return confirmSaveChanges();
                } else {
                    // The question text comes from qst_update_phone_numer, with a line break
                    // filled in by formatMessage.
                    ConfirmDialog.show(CardIdParser.formatMessage(
                            getString(R.string.qst_update_phone_numer), new String[]{"\n"}),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmSaveChanges();
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, context);
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads the edit form into a new UserInfo. Gender comes from the input's tag and is 0 when the
     * tag does not parse. accountInfo and status are carried over from userInfo because the form
     * does not edit them.
     */
    final UserInfo collectEditedInfo() {
        UserInfo info = new UserInfo();
        info.fullname = unameInput.getText().toString();
        info.phone = phoneInput.getText().toString();
        info.gender = CardIdParser.parseInt((String) genderInput.getTag(), 0);
        info.address = addressInput.getText().toString();
        info.birthday = birthdayInput.getText().toString();
        info.accountInfo = userInfo.accountInfo;
        info.status = userInfo.status;
        return info;
    }

    final boolean confirmSaveChanges() {
        UserInfo updatedInfo = collectEditedInfo();
        // Compares the toString forms of the form data and the stored info. Equal forms mean there
        // is nothing to save, and false is returned without a dialog.
        if (!updatedInfo.toString().equals(userInfo.toString())) {

            ConfirmDialog.show(getString(R.string.qst_save_info), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The form is read again here, so the values sent are the ones in the form
                    // when yes is pressed.
                    UserInfo info = collectEditedInfo();
                    ProgressController.getInstance().setLoading(true);
                    AnalyticsManager.getInstance().updateProfile(userInfo.accountInfo,
                            info.gender, info.address, info.birthday, userInfo.status,
                            info.fullname, info.phone);
                }

            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, context);

            // True tells the caller a dialog is pending; the update is sent only if yes is chosen.
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View view) {

        Calendar c;
        switch (view.getId()) {
            case R.id.change_avatar:
                showAvatarMenu(view);
                break;
            case R.id.change_password:
                new ChangePasswordDialog(context).show();
                break;
            case R.id.edit_info:
                infoLayout.setVisibility(View.GONE);
                editInfoLayout.setVisibility(View.VISIBLE);
                // The layouts are swapped before the listener is told, so the listener runs with
                // the edit form already visible.
                if (editInfoListener != null) {
                    editInfoListener.onEditRequested();
                }
                break;
            case R.id.edit_gender_layout:
                // Popup ids 0 to 2 serve as gender indexes. A choice sets both the visible text
                // and the tag that collectEditedInfo reads.
                QuickActionPopup menu = new QuickActionPopup(getActivity(), 1);

                menu.setOnActionItemClickListener(new OnActionItemClickListener() {

                    @Override
                    public void onMenuItemClick(QuickActionPopup popup, int id) {
                        genderInput.setText(genders[id]);
                        genderInput.setTag(String.valueOf(id));
                    }
                });
                menu.addActionItem(new ActionItem(0, genders[0]));
                menu.addActionItem(new ActionItem(1, genders[1]));
                menu.addActionItem(new ActionItem(2, genders[2]));
                menu.show(view, false);

                break;
            case R.id.edit_birthday_layout:

                try {
                    // The picker starts from the shared Calendar, and the callback writes the
                    // chosen date back into it, so reopening starts at the last choice. The input
                    // text goes through formatDate, which turns the zero-based month into a
                    // one-based one.
                    c = (Calendar) birthdayLayout.getTag();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int date = c.get(Calendar.DATE);
                    DatePickerDialog popDatePicker = new DatePickerDialog(view.getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month,
                                        int dayOfMonth) {
                                    Calendar calendar = (Calendar) birthdayLayout.getTag();
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, month);
                                    calendar.set(Calendar.DATE, dayOfMonth);
                                    birthdayInput.setText(formatDate(dayOfMonth, month, year));
                                }

                            }, year, month, date);

                    popDatePicker.show();
                } catch (Exception e) {

                }
                break;
            case R.id.change_cancel:
                // Cancel only swaps the layouts back; typed values stay in the inputs and userInfo
                // is unchanged.
                editInfoLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_compleate:
                // The complete button sends the form at once, with no comparison against userInfo
                // and no confirmation, keeping the stored accountInfo and status. The loading
                // indicator is turned on before the request.
                UserInfo info = collectEditedInfo();
                ProgressController.getInstance().setLoading(true);
                AnalyticsManager.getInstance().updateProfile(userInfo.accountInfo, info.gender,
                        info.address, info.birthday, userInfo.status, info.fullname, info.phone);
                break;

        }

    }
}
