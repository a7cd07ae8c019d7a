/*
 * Drives the home screen: it binds header, counter and game-icon views, shows money, VIP, star
 * level and a row of hot items from each server command, and routes clicks to rooms, profile,
 * charging, menus and links. Server commands arrive through onCommandReceived, which rebuilds the
 * hot-item row and queues images it lacks; onImageLoaded later fills those views and the avatar by
 * matching keys. The money label's tag holds the current amount as text so onMoneyChanged can add
 * deltas to it. A DelayTimer, created only when suggestion text is configured, blinks the top-up
 * label and is paused and resumed with the activity.
 */
package vn.talribex.apps.ionline.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import gamebai.ivg.com.HomeVictoryActivity;
import gamebai.ivg.com.ProfileActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import quick.action.popup.OnActionItemClickListener;
import quick.action.popup.QuickActionPopup;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.protocol.ConfigValues;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.notification.NotifyItem;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.util.DelayTimer;
import vn.talribex.apps.ionline.util.FriendManager;
import vn.talribex.apps.ionline.util.WebPageOpener;
import vn.talribex.apps.ionline.util.dialog.AppDialog;
import vn.talribex.apps.ionline.util.dialog.CancelableDialog;
import vn.talribex.apps.ionline.util.dialog.ConfirmDialog;
import vn.talribex.apps.ionline.util.dialog.InfoDialog;
import vn.talribex.apps.ionline.util.dialog.RulesDialog;
import vn.talribex.apps.ionline.util.dialog.SaveAccountDialog;
import vn.talribex.apps.ionline.util.sms.SmsSender;
import vn.talribex.apps.ionline.widget.MarqueeText;
import vn.talribex.apps.ionline.widget.ProgressWheel;

/**
 * Acts as click listener for its own views and for the bottom-left quick-action popup, whose item
 * ids 0, 2 and 6 are handled in onMenuItemClick.
 */
public class HomeActivity extends BaseGameActivity implements View.OnClickListener, OnActionItemClickListener {
    private LinearLayout hotItemsContainer;
    private View chatFrame;
    private Button emailCounterButton;
    private Button globalCounterButton;
    private View emailFrame;
    private View headerFrame;
    private View globalFrame;
    private View notifyFrame;
    TextView suggestTopupLabel;
    /**
     * Longer of the display's width and height, measured once in onCreateContent so it is the same
     * in either orientation.
     */
    private int screenLongSide;
    /**
     * Null unless suggestion text is configured; resume and pause check for null before toggling
     * it.
     */
    private DelayTimer suggestTimer;
    private View bottomLayer;
    private View[][] viewGrid;
    private View backFrame;
    private ImageView avatarButton;
    private TextView moneyLabel;
    private ImageView starLevelView;
    private ImageView vipView;
    /**
     * Set together with selectedGameView and selectedGameIndex by each game-icon click in onClick,
     * before the room list opens.
     */
    private int selectedGameIcon = 0;
    private int selectedGameMode = 0;
    int homeState = 0;
    /**
     * Hot-item image views still waiting for a bitmap; cleared whenever the row is rebuilt, so
     * loads for removed views find nothing to update.
     */
    private Set<ImageView> pendingImageViews = new HashSet<>(4);
    ProgressWheel progressWheel;
    /**
     * Flipped by SuggestToggleListener on each timer tick to choose between the two top-up
     * backgrounds.
     */
    boolean suggestHighlighted = true;
    private Handler homeHandler = new HomeHandler(this);
    private Handler imageLoadHandler = new ImageLoadHandler(this);
    /**
     * Stays at Integer.MIN_VALUE until a game icon is clicked.
     */
    private int selectedGameIndex = Integer.MIN_VALUE;
    private View selectedGameView;

    /**
     * Sends an SMS for a link of the form "sms://number:body", or opens any other link in the browser.
     */
    static void openLink(HomeActivity activity, AppDialog dialog, String link, boolean finishAfter) {
        try {
            if (!link.startsWith("sms://")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } else {
                int start = link.indexOf("sms://") + 6;
                int separator = link.indexOf(":", start);
                // A link with no colon after the prefix sends nothing, but the dialog is still
                // dismissed below.
                if (separator != -1) {
                    String body = link.substring(separator + 1);
                    SmsSender.send(activity, link.substring(start, separator), body);
                }
            }
        } catch (Exception e) {
            // no app takes the link; the notice still closes as asked
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the dialog may already be detached from its window
        }
        // The activity is finished only after the dismissal attempt, and only when the caller
        // asked for it.
        if (finishAfter) {
            activity.finish();
        }
    }

    /**
     * Keeps the raw amount as the label's tag for onMoneyChanged and shows the formatted amount;
     * the second format argument is true unless the compact layout is in use.
     */
    private void showMoney(long gold) {
        if (this.moneyLabel != null) {
            this.moneyLabel.setTag(String.valueOf(gold));
            this.moneyLabel.setText(CardIdParser.formatMoney(gold, !isCompactLayout(), getString(R.string.money_point)));
        }
    }

    /**
     * Sends an analytics event, sets the quitting flag, and only then asks the application to
     * quit.
     */
    static void quitGame(HomeActivity activity) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        Map<String, String> event = new HashMap<>();
        event.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(33));
        analytics.send(event, false);
        activity.quitting = true;
        Application.getInstance().quit();
    }

    /**
     * Same key onClick uses for the game-type extra on the room-list intent.
     */
    static String getGameTypeKey() {
        return getKey(23);
    }

    /**
     * The checkbox starts from the stored preference, checked when nothing is stored; the listener
     * receives the same preferences so it can write the choice back.
     */
    private void showSaveAccountDialog() {
        SaveAccountDialog saveAccountDialog = new SaveAccountDialog(this);
        SharedPreferences preferences = getSharedPreferences("app_info_preference", MODE_PRIVATE);
        saveAccountDialog.setSaveAccountChecked(preferences.getBoolean("save_account_key", true));
        saveAccountDialog.setOnSaveListener(new SaveAccountListener(this, preferences));
        saveAccountDialog.show();
    }

    /**
     * Each guide pairs a guide name with the view it points at and its text resource.
     */
    @Override
    protected final void addGuides() {
        super.addGuides();
        showGuide("home_chat", R.id.chat_frame, R.string.home_chat);
        showGuide("home_nc", R.id.notify_frame, R.string.home_nc);
        showGuide("home_gc", R.id.global_frame, R.string.home_gc);
        showGuide("home_item_frame", R.id.buy_item_container, R.string.home_item_frame);
        showGuide("home_avatar", R.id.profile_info_frame, R.string.home_avatar);
        showGuide("home_money_frame", R.id.charging_container, R.string.home_money_frame);
    }

    /**
     * Reads the email and global counts from the command's parameters, treating missing or
     * unparsable values as 0, and passes each to the shared counter-button update.
     */
    @Override
    public final void updateCounters(Command command) {
        int count = CardIdParser.parseInt(getParam(command.getParams(), 125), 0);
        super.onButtonsUpdated(this.emailFrame, this.emailCounterButton, count);
        count = CardIdParser.parseInt(getParam(command.getParams(), 127), 0);
        super.onButtonsUpdated(this.globalFrame, this.globalCounterButton, count);
    }

    /**
     * Resumes the analytics session before sending the resume event, then restarts the blinking
     * timer if one exists.
     */
    @Override
    protected final void onResumeContent() {
        super.onResumeContent();
        AnalyticsManager.getInstance().resumeSession();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        Map<String, String> event = new HashMap<>();
        event.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(111));
        analytics.send(event, false);
        if (this.suggestTimer != null) {
            this.suggestTimer.setRunning(true);
        }
    }

    /**
     * Stops the suggestion blinking while the screen is not in front.
     */
    @Override
    protected final void onPauseContent() {
        super.onPauseContent();
        if (this.suggestTimer != null) {
            this.suggestTimer.setRunning(false);
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // The victory button, the menu, the profile frame, every game icon and the free-chip frame
        // all share this activity's onClick.
        setClickListener(R.id.victory_button, this);
        setClickListener(R.id.left_bottom_menu, this);
        setClickListener(R.id.profile_info_frame, this);
        setClickListener(R.id.v_poker_icon, this);
        setClickListener(R.id.v_lieng_icon, this);
        setClickListener(R.id.v_xam_icon, this);
        setClickListener(R.id.v_mb_icon, this);
        setClickListener(R.id.v_xdzach_icon, this);
        setClickListener(R.id.v_tlmn_icon, this);
        setClickListener(R.id.v_phom_icon, this);
        setClickListener(R.id.v_xito_icon, this);
        setClickListener(R.id.v_bc_icon, this);
        setClickListener(R.id.v_chuong_icon, this);
        setClickListener(R.id.free_chip_frame, this);
        // The free-chip frame is hidden entirely when the feature is off, but its text is set
        // either way.
        View freeChipFrame = findViewById(R.id.free_chip_frame);
        freeChipFrame.setVisibility(AppConfig.freeChipEnabled ? View.VISIBLE : View.GONE);
        ((TextView) freeChipFrame.findViewById(R.id.v_free_chip_text)).setText(AppConfig.freeChipText);
    }

    /**
     * Adds delta to the amount stored in the label's tag; for a tag of "1500" and a delta of -200
     * the label shows 1300.
     */
    @Override
    protected final void onMoneyChanged(long delta) {
        super.onMoneyChanged(delta);
        if (this.moneyLabel != null) {
            showMoney(CardIdParser.parseLong((String) this.moneyLabel.getTag()) + delta);
        }
    }

    @Override
    protected final void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        this.screenLongSide = Math.max(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        // These two containers get their listener here rather than in bindViews.
        findViewById(R.id.charging_container).setOnClickListener(this);
        findViewById(R.id.buy_item_container).setOnClickListener(this);
        this.suggestTopupLabel = (TextView) findViewById(R.id.label_suggest_topup);
        // Without configured text no timer is created, so the label keeps its layout background
        // and never blinks.
        if (!TextUtils.isEmpty(AppConfig.suggestTopupText)) {
            this.suggestTopupLabel.setText(AppConfig.suggestTopupText);
            // Ticks every 700 ms, each tick swapping the label background.
            this.suggestTimer = new DelayTimer(700L, new SuggestToggleListener(this));
            this.suggestTimer.setRunning(true);
        }
        this.vipView = (ImageView) findViewById(R.id.v_vip);
        this.hotItemsContainer = (LinearLayout) findViewById(R.id.buy_item_container);
        this.emailCounterButton = (Button) findViewById(R.id.v_counter_email);
        this.globalCounterButton = (Button) findViewById(R.id.v_counter_global);
        this.headerFrame = findViewById(R.id.home_header_frame);
        this.bottomLayer = findViewById(R.id.bottom_layer);
        this.emailFrame = findViewById(R.id.email_frame);
        this.backFrame = findViewById(R.id.back_frame);
        this.globalFrame = findViewById(R.id.global_frame);
        this.notifyFrame = findViewById(R.id.notify_frame);
        this.chatFrame = findViewById(R.id.chat_frame);
        this.avatarButton = (ImageView) findViewById(R.id.avata_button);
        this.moneyLabel = (MarqueeText) findViewById(R.id.money_info);
        this.progressWheel = (ProgressWheel) findViewById(R.id.cycel_progress);
        this.starLevelView = (ImageView) findViewById(R.id.star_level);
        // Starts as "false", the same value onCommandReceived writes for the no-star state.
        this.starLevelView.setTag("false");
        // Launch extras may carry a notice: a link, a message, whether to finish afterwards, and
        // whether to show the info dialog.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String link = extras.getString(getKey(98));
            String message = extras.getString(getKey(2));
            boolean finishAfter = extras.getBoolean(getKey(0), false);
            if (extras.getBoolean(getKey(160), false)) {
                new InfoDialog(this).show();
            }
            // A notice dialog is built only when a link is present; the exit label is passed only
            // when the activity will finish afterwards.
            if (!TextUtils.isEmpty(link)) {
                String exitLabel = finishAfter ? getString(R.string.exits_label) : null;
                AppDialog dialog = ConfirmDialog.create(getString(R.string.notify_label), message,
                        new NotifyLinkListener(this, link, finishAfter), new NotifyCloseListener(this, finishAfter), null, exitLabel, this);
                // Made non-cancelable so the notice closes only through its link or close
                // listener.
                if (dialog instanceof CancelableDialog) {
                    ((CancelableDialog) dialog).setCancelable(false);
                }
            }
        }
        // Reapplies a key already held in AppConfig, which onCommandReceived keeps current.
        if (AppConfig.avatarKey != null) {
            FriendManager.getInstance().setAvatarKey(AppConfig.avatarKey);
        }
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        Map<String, String> event = new HashMap<>();
        event.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(119));
        analytics.send(event, false);
    }

    @Override
    protected final void onButtonsUpdated(View frame, Button counter, int count) {
        super.onButtonsUpdated(frame, counter, count);
    }

    @Override
    public final void onMenuItemClick(QuickActionPopup popup, int id) {
        // Ids match the three items added to the popup in onClick; any other id is ignored.
        switch (id) {
            case 0:
                configDialog.show();
                return;
            case 2:
                WebPageOpener.open(getString(R.string.wap_title_rules), "dieu-khoan", this);
                return;
            case 6:
                new RulesDialog(this).show();
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onBaseEvent(NotifyItem item) {
        super.onBaseEvent(item);
    }

    @Override
    protected final long getDelayMillis() {
        return 2000;
    }

    /**
     * Updates VIP, avatar key, money, progress and star level from the command's parameters, then
     * rebuilds the hot-item row from its child commands.
     */
    @Override
    public final void onCommandReceived(Command command) {
        Map<String, String> params = command.getParams();
        String money = getParam(params, 90);
        String avatarKey = getParam(params, 6);
        String vipLevel = getParam(params, 173);
        // An empty or absent VIP value leaves the VIP view as it was; a level with no icon,
        // reported as -1, hides the view.
        if (!TextUtils.isEmpty(vipLevel)) {
            int vipIcon = CardIdParser.vipIconRes(CardIdParser.parseInt(vipLevel, 0));
            if (vipIcon == -1) {
                this.vipView.setVisibility(View.GONE);
            } else {
                this.vipView.setImageResource(vipIcon);
                this.vipView.setVisibility(View.VISIBLE);
            }
        }
        // The key is stored globally so onImageLoaded can recognize the avatar bitmap when it
        // arrives.
        if (avatarKey != null) {
            AppConfig.avatarKey = avatarKey;
            FriendManager.getInstance().setAvatarKey(avatarKey);
        }
        showMoney(CardIdParser.parseLong(money));
        int progress = CardIdParser.parseInt(getParam(params, 96), 0);
        if (this.progressWheel != null) {
            // The progress change is queued on the wheel's message queue rather than applied
            // immediately.
            this.progressWheel.post(new ProgressUpdater(this, progress));
        }
        int level = CardIdParser.parseInt(getParam(params, 28), 0);
        if (this.starLevelView != null) {
            int starIcon = CardIdParser.starIconRes(level, false);
            // The zero-star icon means no star: the image is cleared and the tag set to "false";
            // any other icon sets "true".
            if (starIcon == R.drawable.small_star_0) {
                this.starLevelView.setTag("false");
                this.starLevelView.setImageBitmap(null);
            } else {
                this.starLevelView.setImageResource(starIcon);
                this.starLevelView.setTag("true");
            }
        }
        Vector<Command> items = command.getChildren();
        // Clearing both together keeps pendingImageViews from holding views that are no longer in
        // the row.
        this.hotItemsContainer.removeAllViews();
        this.pendingImageViews.clear();
        boolean hasItems = false;
        if (items != null) {
            boolean compact = isCompactLayout();
            // Only children whose type parameter equals the hot-item type count; at most 3 are
            // shown in the compact layout and 4 otherwise, so with 5 matching children in compact
            // layout the last 2 are skipped.
            int maxItems = compact ? 3 : 4;
            String itemType = getValue(87);
            int shown = 0;
            for (Command item : items) {
                if (shown < maxItems) {
                    Map<String, String> itemParams = item.getParams();
                    if (itemType.equals(getParam(itemParams, 22))) {
                        hasItems = true;
                        String imageKey = getParam(itemParams, 6);
                        ImageView imageView = new ImageView(this);
                        // A cached bitmap is shown at once; otherwise the view waits in
                        // pendingImageViews and its key is posted to the image handler.
                        Bitmap bitmap = imageCache.get(imageKey);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            // the image is loaded in the background and set in onImageLoaded
                            this.pendingImageViews.add(imageView);
                            Message message = new Message();
                            message.obj = imageKey;
                            this.imageLoadHandler.sendMessage(message);
                        }
                        // The tag is the key onImageLoaded matches a finished load against.
                        imageView.setTag(imageKey);
                        // The compact layout lets each image size itself; otherwise each image is
                        // a fixed square of the layx36 dimension.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                compact ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) getResources().getDimension(R.dimen.layx36),
                                compact ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) getResources().getDimension(R.dimen.layx36));
                        // Every image after the first gets a left margin, so spacing falls only
                        // between images.
                        if (shown != 0) {
                            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.layx5);
                        }
                        // Inserting at index shown keeps images in the children's order.
                        this.hotItemsContainer.addView(imageView, shown, layoutParams);
                        shown++;
                    }
                }
            }
        }
        // With no matching child, a single yellow text label fills the row, made non-focusable and
        // non-clickable so touches reach the container.
        if (!hasItems) {
            vn.talribex.apps.ionline.widget.TextView commonTextView = new vn.talribex.apps.ionline.widget.TextView(this);
            commonTextView.applyStyle(this);
            commonTextView.setSingleLine(true);
            commonTextView.setFocusable(false);
            commonTextView.setFocusableInTouchMode(false);
            commonTextView.setClickable(false);
            commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layx17));
            commonTextView.setTextColor(getResources().getColor(R.color.yellow));
            commonTextView.setText(getResources().getString(R.string.hot_items_label));
            this.hotItemsContainer.addView(commonTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final void onFocusGained() {
        super.onFocusGained();
        enableEvents(true);
    }

    @Override
    protected final void onStartContent() {
        super.onStartContent();
        enableUpdates(true);
        refreshState();
    }

    /**
     * Back reaches the base class only while the notification center is not showing.
     */
    @Override
    protected final void handleBack() {
        if (!isNotifyCenterShowing()) {
            super.handleBack();
        }
    }

    /**
     * Called for each finished image load; sets the avatar when the key matches
     * AppConfig.avatarKey and fills every pending hot-item view whose tag equals the key.
     */
    @Override
    protected final void onImageLoaded(int what, String key, String url, Bitmap bitmap) {
        super.onImageLoaded(what, key, url, bitmap);
        if (bitmap != null && key.equals(AppConfig.avatarKey)) {
            this.avatarButton.setImageBitmap(bitmap);
        }
        if (!this.pendingImageViews.isEmpty()) {
            Iterator<ImageView> iterator = this.pendingImageViews.iterator();
            // Removal goes through the iterator so the set can shrink during the loop; several
            // views sharing one key are all filled by a single load.
            while (iterator.hasNext()) {
                ImageView imageView = iterator.next();
                if (key.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    public void onBackClicked(View view) {
        showSaveAccountDialog();
    }

    @Override
    public void onClick(View view) {
        int gameType;
        boolean openRoom;
        // Game icons record the selected view, index, icon and mode, then break to the room-list
        // launch below with their game type; every other case acts and returns.
        switch (view.getId()) {
            case R.id.victory_button:
                startActivity(new Intent(view.getContext(), HomeVictoryActivity.class));
                return;
            case R.id.charging_container:
                openCharging();
                return;
            case R.id.left_bottom_menu:
                QuickActionPopup popup = new QuickActionPopup(this, 1);
                popup.setOnActionItemClickListener(this);
                popup.addActionItem(createActionItem(0, R.string.game_config));
                popup.addActionItem(createActionItem(6, R.string.send_comment));
                popup.addActionItem(createActionItem(2, R.string.wap_title_rules));
                popup.show(view, false);
                return;
            case R.id.buy_item_container:
                AnalyticsManager.getInstance().requestCategories(3, 0, 150);
                return;
            case R.id.v_chuong_icon:
                gameType = 7;
                this.selectedGameView = view;
                this.selectedGameIndex = 4;
                this.selectedGameIcon = R.drawable.x_cg;
                this.selectedGameMode = 1;
                openRoom = true;
                break;
            case R.id.v_lieng_icon:
                this.selectedGameView = view;
                this.selectedGameIndex = 1;
                this.selectedGameIcon = R.drawable.x_lieng;
                this.selectedGameMode = 0;
                gameType = 8;
                openRoom = true;
                break;
            case R.id.v_xam_icon:
                this.selectedGameView = view;
                this.selectedGameIndex = 0;
                this.selectedGameIcon = R.drawable.x_xam;
                this.selectedGameMode = 0;
                gameType = 2;
                openRoom = true;
                break;
            case R.id.v_mb_icon:
                this.selectedGameView = view;
                this.selectedGameIndex = 3;
                this.selectedGameIcon = R.drawable.x_mb;
                this.selectedGameMode = 0;
                gameType = 3;
                openRoom = true;
                break;
            case R.id.v_bc_icon:
                gameType = 6;
                this.selectedGameView = view;
                this.selectedGameIndex = 3;
                this.selectedGameIcon = R.drawable.x_bc;
                this.selectedGameMode = 1;
                openRoom = true;
                break;
            case R.id.v_xito_icon:
                this.selectedGameView = view;
                this.selectedGameIndex = 2;
                this.selectedGameIcon = R.drawable.x_xito;
                this.selectedGameMode = 1;
                gameType = 4;
                openRoom = true;
                break;
            case R.id.v_xdzach_icon:
                gameType = 11;
                this.selectedGameView = view;
                this.selectedGameIndex = 4;
                this.selectedGameIcon = R.drawable.x_dzach;
                this.selectedGameMode = 0;
                openRoom = true;
                break;
            case R.id.v_phom_icon:
                this.selectedGameView = view;
                this.selectedGameIndex = 1;
                this.selectedGameIcon = R.drawable.x_phom;
                this.selectedGameMode = 1;
                gameType = 1;
                openRoom = true;
                break;
            case R.id.v_tlmn_icon:
                this.selectedGameView = view;
                this.selectedGameIndex = 0;
                this.selectedGameIcon = R.drawable.x_tlmn;
                this.selectedGameMode = 1;
                gameType = 0;
                openRoom = true;
                break;
            case R.id.v_poker_icon:
                gameType = 9;
                this.selectedGameView = view;
                this.selectedGameIndex = 2;
                this.selectedGameIcon = R.drawable.x_poker;
                this.selectedGameMode = 0;
                openRoom = true;
                break;
            case R.id.free_chip_frame:
                // Opens the configured URL only when the feature is on and the URL is non-empty;
                // any failure to start the activity is swallowed.
                try {
                    if (AppConfig.freeChipEnabled && AppConfig.freeChipUrl != null && AppConfig.freeChipUrl.length() > 0) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.freeChipUrl)));
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    return;
                }
            case R.id.profile_info_frame:
                Intent intent = new Intent(view.getContext(), ProfileActivity.class);
                intent.putExtra("addEventListener", true);
                startActivity(intent);
                return;
            default:
                // Unknown ids leave openRoom false, so nothing is launched.
                gameType = Integer.MIN_VALUE;
                openRoom = false;
                break;
        }
        if (openRoom) {
            Intent roomIntent = new Intent(this, ListRoomActivity.class);
            roomIntent.putExtra(getKey(23), gameType);
            startActivity(roomIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always opens the save-account dialog and returns false; every other key
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveAccountDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
