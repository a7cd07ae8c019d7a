/*
 * Shared base for the game screens: it runs the activity lifecycle through overridable hooks,
 * wires the header buttons, and turns server replies into calls on per-type callbacks. On resume
 * the screen registers as the reply target and asks for fresh counters, so the counters reply
 * comes back to it through onReply. Tutorial guides are queued and shown one at a time as popups,
 * and each is remembered in shared preferences once tapped. Notifications are shown at once while
 * events are enabled and otherwise parked in AppConfig.pendingNotify until enableEvents(true).
 */
package vn.talribex.apps.ionline.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import danhbai.bigkool.tienlenmiennam.R;
import gamebai.ivg.com.ListCategoryActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import quick.action.popup.ActionItem;
import vn.talribex.apps.ionline.activity.GlobalMailActivity;
import vn.talribex.apps.ionline.activity.TableActivity;
import vn.talribex.apps.ionline.adapter.NotifyAdapter;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.entity.MailItem;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.notification.NotifyItem;
import vn.talribex.apps.ionline.notification.NotifyManager;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.protocol.ConfigValues;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;
import vn.talribex.apps.ionline.util.dialog.ConnectionManager;

/**
 * Base of every screen. onCreate sets the layout from getLayoutId, binds the header (bindViews)
 * and calls onCreateContent and addGuides. On resume the screen becomes the one that
 * AnalyticsManager hands replies to; onReply routes each reply by its type (key 22) to the
 * callback below that the screens override.
 */
public class BaseGameActivity extends FragmentActivity {
    /** Reply type value number -> route used by onReply. */
    private static final int[][] ROUTES = {{130, 0}, {56, 0}, {62, 0}, {132, 0}, {133, 0}, {134, 0}, {135, 0},
            {136, 0}, {125, 1}, {8, 2}, {10, 3}, {11, 3}, {12, 3}, {43, 4}, {45, 4}, {41, 5}, {42, 6}, {44, 7}, {137, 7},
            {138, 7}, {106, 8}, {47, 9}, {59, 10}, {37, 11}, {48, 12}, {131, 13}};

    /**
     * While true, the updater skips its counter request but still schedules its next run.
     */
    protected boolean quitting;
    protected Context context;
    protected Dialog configDialog;
    /**
     * Taken from AnalyticsManager when the screen is built and handed to the notify center
     * adapter.
     */
    protected final Map<String, Bitmap> imageCache = AnalyticsManager.getInstance().getImageCache();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** Enter and exit animations for startActivityWithTransition. */
    protected final int[] transitions = {android.R.anim.fade_out, android.R.anim.slide_out_right,
            android.R.anim.fade_in, android.R.anim.slide_in_left};
    private final Handler handler = new Handler();
    /**
     * Pending guides, each held as {key, above, anchor, textRes}; guide is non-null while one of
     * them is on screen.
     */
    private final LinkedList<Object[]> guides = new LinkedList<>();
    private PopupWindow guide;
    private PopupWindow notifyCenter;
    /**
     * False until a screen calls enableEvents(true); while false, onNotifications parks the newest
     * item instead of showing it.
     */
    private boolean eventsEnabled;
    private boolean shown;
    /**
     * Reposts itself after each run, so a single post to the handler keeps counter polling going
     * until enableUpdates removes it.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (!quitting) {
                AnalyticsManager.getInstance().requestCounters();
            }
            handler.postDelayed(this, getDelayMillis());
        }
    };

    /**
     * Turns a key number into the protocol key string through ConfigKeys; getParam uses it, so
     * getParam(params, 22) reads a reply's type.
     */
    public static String getKey(int n) {
        return ConfigKeys.getInstance().get(n);
    }

    public static String getValue(int n) {
        return ConfigValues.getInstance().get(n);
    }

    /**
     * Returns null when the reply has no such key.
     */
    public static String getParam(Map<String, String> params, int n) {
        return params.get(getKey(n));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered so Application.quit can finish this screen; onDestroy removes it again.
        Application.getInstance().screens.add(this);
        // The layout must be set before bindViews so the header views can be found, and
        // onCreateContent runs before addGuides so the guide anchors already exist.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        configDialog = createConfigDialog();
        bindViews();
        onCreateContent(savedInstanceState);
        addGuides();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen becomes the reply target before onRefresh sends its request, so the counters
        // reply is routed here.
        AnalyticsManager.getInstance().setScreen(this);
        onResumeContent();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseContent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling stops whenever the screen is hidden; nothing in onStart restarts it, so a screen
        // must call enableUpdates(true) again.
        enableUpdates(false);
    }

    @Override
    protected void onDestroy() {
        Application.getInstance().screens.remove(this);
        AnalyticsManager.getInstance().clearScreen(this);
        // Popups that are still up are closed before the activity goes away.
        if (guide != null) {
            guide.dismiss();
        }
        if (isNotifyCenterShowing()) {
            notifyCenter.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // shown is kept per screen instance: onFirstShow runs once per screen, while
            // onFocusGained runs every time focus comes back.
            if (!shown) {
                shown = true;
                onFirstShow();
            }
            onFocusGained();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open notify center and only then goes to handleBack.
        if (isNotifyCenterShowing()) {
            notifyCenter.dismiss();
        } else {
            handleBack();
        }
    }

    /** 0 means the screen sets no layout. */
    protected int getLayoutId() {
        return 0;
    }

    protected boolean showsHeader() {
        return true;
    }

    /** Binds the header: back, mail and the notify center. */
    protected void bindViews() {
        // Screens that return false from showsHeader get no header listeners.
        if (showsHeader()) {
            View.OnClickListener header = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.back_frame) {
                        onBackClicked(view);
                    } else if (view.getId() == R.id.email_frame) {
                        startActivity(new Intent(BaseGameActivity.this, GlobalMailActivity.class));
                    } else if (isNotifyCenterShowing()) {
                        notifyCenter.dismiss();
                    } else {
                        showNotifyCenter(view);
                    }
                }
            };
            setClickListener(R.id.back_frame, header);
            setClickListener(R.id.email_frame, header);
            setClickListener(R.id.notify_frame, header);
            setClickListener(R.id.global_frame, header);
        }
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    /** Where a screen registers its tutorial guides with showGuide. */
    protected void addGuides() {
    }

    protected void onStartContent() {
    }

    protected void onResumeContent() {
    }

    protected void onPauseContent() {
    }

    /** Runs on every resume; the header counters are fetched again. */
    protected void onRefresh() {
        AnalyticsManager.getInstance().requestCounters();
    }

    /** The first screen shown fetches the notifications. */
    protected void onFirstShow() {
        Application.getInstance().onFirstScreenShown();
    }

    protected void onFocusGained() {
    }

    /** Period of the counter updates started by enableUpdates. */
    protected long getDelayMillis() {
        // 30000 ms, so the counters are polled every 30 seconds.
        return 30000;
    }

    protected void handleBack() {
        finish();
    }

    public void onBackClicked(View view) {
        handleBack();
    }

    protected void onMoneyChanged(long delta) {
    }

    protected void onImageLoaded(int what, String key, String url, Bitmap bitmap) {
    }

    public final void onImage(String key, String url, Bitmap bitmap) {
        onImageLoaded(0, key, url, bitmap);
    }

    /** A notification for the user; it joins the notify center list and is shown briefly. */
    protected void onBaseEvent(NotifyItem item) {
        // Compared by identity: showing the parked item clears it so a later enableEvents(true)
        // does not show it again.
        if (AppConfig.pendingNotify == item) {
            AppConfig.pendingNotify = null;
        }
        Toast.makeText(this, item.title, Toast.LENGTH_LONG).show();
    }

    /** While events are off, a new notification waits in AppConfig.pendingNotify. */
    protected void enableEvents(boolean enabled) {
        eventsEnabled = enabled;
        // Turning events on shows a parked notification right away.
        if (enabled && AppConfig.pendingNotify != null) {
            onBaseEvent(AppConfig.pendingNotify);
        }
    }

    /** Polls the header counters every getDelayMillis while enabled. */
    protected void enableUpdates(boolean enabled) {
        // Removing first means repeated enable calls never start a second chain; post runs the
        // updater immediately, so the first request goes out at once.
        handler.removeCallbacks(updater);
        if (enabled) {
            handler.post(updater);
        }
    }

    protected void refreshState() {
        AnalyticsManager.getInstance().requestUserInfo();
    }

    protected void openCharging() {
        AnalyticsManager.getInstance().requestCategories(2, 0, 150);
    }

    public String getRoomName(int roomId) {
        return getString(R.string.room_name, roomId);
    }

    protected void requestJoinBoard(int chip, int boardId, int roomId, int minChips, int maxChips) {
        AnalyticsManager.getInstance().joinBoard(chip, boardId, roomId, minChips, maxChips);
    }

    protected boolean isCompactLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The longer side decides: 1280x720 gives 1280, not compact; 800x480 gives 800, which is
        // not below 800, so not compact; 480x320 is compact.
        return Math.max(metrics.widthPixels, metrics.heightPixels) < 800;
    }

    protected void setClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        // Ids missing from the layout are skipped, so screens without some header views still
        // bind.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    protected void onButtonsUpdated(View frame, Button counter, int count) {
        if (frame != null) {
            // A count of 0 deselects the frame and hides the counter; 3 selects it and shows "3".
            frame.setSelected(count > 0);
        }
        if (counter != null) {
            counter.setText(String.valueOf(count));
            counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected ActionItem createActionItem(int id, int titleRes) {
        return new ActionItem(id, getString(titleRes));
    }

    protected void startActivityWithTransition(int enterAnim, int exitAnim, Intent intent) {
        startActivity(intent);
        // Called right after startActivity so the animations apply to this transition.
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected void showLoading() {
        ConnectionManager.getInstance().showProgress(this);
    }

    protected void hideLoading() {
        ConnectionManager.getInstance().hideProgress();
    }

    protected ComposeDialog showCompose(MailItem mail) {
        ComposeDialog dialog = new ComposeDialog(this, mail);
        dialog.show();
        return dialog;
    }

    protected boolean isNotifyCenterShowing() {
        return notifyCenter != null && notifyCenter.isShowing();
    }

    private void showNotifyCenter(View anchor) {
        ListView list = new ListView(this);
        list.setAdapter(new NotifyAdapter(this, null, imageCache));
        // A new focusable popup is built on each open; outside touches dismiss it.
        notifyCenter = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        notifyCenter.setOutsideTouchable(true);
        notifyCenter.showAsDropDown(anchor);
    }

    protected void showGuide(String key, int viewId, int textRes) {
        showGuide(key, false, findViewById(viewId), textRes);
    }

    /** Shows a guide next to anchor once per key, one guide at a time; a tap dismisses it. */
    protected void showGuide(String key, boolean above, View anchor, int textRes) {
        // Nothing is queued when the anchor is null or the key is already marked seen; the queue
        // is only started when no guide is showing.
        if (anchor != null && !getSharedPreferences("guide_preference", Context.MODE_PRIVATE).getBoolean(key, false)) {
            guides.add(new Object[] {key, above, anchor, textRes});
            if (guide == null) {
                nextGuide();
            }
        }
    }

    private void nextGuide() {
        // poll returns null on an empty queue, which ends the chain.
        final Object[] next = guides.poll();
        if (next == null) {
            return;
        }
        final View anchor = (View) next[2];
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // A guide whose anchor has no window, or whose screen is finishing, is dropped
                // without being marked seen, and the next guide is tried.
                if (anchor.getWindowToken() == null || isFinishing()) {
                    nextGuide();
                    return;
                }
                TextView text = new TextView(BaseGameActivity.this);
                text.setText((Integer) next[3]);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(0xcc000000);
                text.setPadding(12, 8, 12, 8);
                // Measuring with unspecified specs gives the text's natural height, which the
                // upward offset below needs.
                text.measure(0, 0);
                guide = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guide.dismiss();
                        guide = null;
                        // Only a tap marks the key seen, so a guide that is never tapped is
                        // offered again on a later showGuide.
                        getSharedPreferences("guide_preference", Context.MODE_PRIVATE).edit().putBoolean((String) next[0], true).apply();
                        nextGuide();
                    }
                });
                boolean above = (Boolean) next[1];
                // When above is set, the popup is lifted by the anchor height plus its own height:
                // a 40 px anchor and 30 px text give -70, which puts the popup's bottom at the
                // anchor's top.
                guide.showAsDropDown(anchor, 0, above ? -(anchor.getHeight() + text.getMeasuredHeight()) : 0);
            }
        });
    }

    /**
     * Each checkbox writes straight into AppConfig as it is toggled; OK only closes the dialog.
     */
    private Dialog createConfigDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.game_config)
                .setMultiChoiceItems(new CharSequence[] {getString(R.string.core_confirm_join),
                        getString(R.string.core_show_rules)}, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean checked) {
                        if (which == 0) {
                            AppConfig.confirmJoin = checked;
                        } else {
                            AppConfig.showRulesAgain = checked;
                        }
                    }
                }).setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The checks are reloaded from AppConfig every time the dialog is shown, so they
                // match values changed elsewhere.
                dialog.getListView().setItemChecked(0, AppConfig.confirmJoin);
                dialog.getListView().setItemChecked(1, AppConfig.showRulesAgain);
            }
        });
        return dialog;
    }

    /** Routes one server reply; called on the main thread by AnalyticsManager. */
    public void onReply(Command reply) {
        // Every reply hides the progress indicator first, whatever its type.
        ConnectionManager.getInstance().hideProgress();
        Map<String, String> params = reply.getParams();
        // Param 91 is applied before the error check below, so a nonzero value reaches
        // onMoneyChanged even when the reply then goes to the dialog.
        long delta = CardIdParser.parseLong(getParam(params, 91));
        if (delta != 0) {
            onMoneyChanged(delta);
        }
        // A nonzero param 1 sends the whole reply to showCommandDialog and skips the type routing.
        if (CardIdParser.parseLong(getParam(params, 1)) != 0) {
            showCommandDialog(reply);
            return;
        }
        int route = -1;
        // The loop does not break, so if two entries match, the later one wins; a type matching
        // none leaves route at -1 and the reply is ignored.
        for (int[] entry : ROUTES) {
            if (getValue(entry[0]).equals(getParam(params, 22))) {
                route = entry[1];
            }
        }
        switch (route) {
            case 0: onCommandReceived(reply); break;
            case 1: updateCounters(reply); break;
            case 2: updateRoomItem(reply); break;
            case 3: onBoardCommand(reply); break;
            case 4: onInboxLoaded(reply); break;
            case 5: onEmailRead(reply); break;
            case 6: composeEmail(reply); break;
            case 7: showCommandDialog(reply); break;
            case 8: showFriendDialog(reply); break;
            case 9:
                // Type 47 with a zero param 115 opens the category list, carrying the reply and
                // param 84 as an int extra; any other value is handled as a board update.
                if (CardIdParser.parseLong(getParam(params, 115)) == 0) {
                    Intent intent = new Intent(this, ListCategoryActivity.class);
                    intent.putExtra("command_obj_key", reply);
                    intent.putExtra(getKey(84), (int) CardIdParser.parseLong(getParam(params, 84)));
                    startActivity(intent);
                } else {
                    onBoardUpdate(reply);
                }
                break;
            case 10: onRefreshCommand(reply); break;
            case 11: onBoardUpdate(reply); break;
            case 12: onFinishCommand(reply); break;
            case 13: onNotifications(reply); break;
            default:
        }
    }

    /**
     * Each child becomes a NotifyItem appended to NotifyManager's shared list; the first child
     * counts as the latest and is the only one shown or parked.
     */
    private void onNotifications(Command reply) {
        List<NotifyItem> items = NotifyManager.getInstance().getItems();
        NotifyItem latest = null;
        for (Command child : reply.getChildren()) {
            Map<String, String> params = child.getParams();
            NotifyItem item = new NotifyItem();
            item.title = getParam(params, 4);
            item.desc = getParam(params, 2);
            item.date = getParam(params, 5);
            item.avatarKey = getParam(params, 6);
            item.type = (int) CardIdParser.parseLong(getParam(params, 34));
            item.count = (int) CardIdParser.parseLong(getParam(params, 35));
            items.add(item);
            if (latest == null) {
                latest = item;
            }
        }
        if (latest != null) {
            if (eventsEnabled) {
                onBaseEvent(latest);
            } else {
                AppConfig.pendingNotify = latest;
            }
        }
    }

    /** User info and the profile lists (types 130, 56, 62, 132-136). */
    public void onCommandReceived(Command command) {
    }

    public void updateCounters(Command command) {
        Map<String, String> params = command.getParams();
        // Param 125 feeds the mail counter and param 127 the global one; a missing view is null,
        // which onButtonsUpdated accepts.
        onButtonsUpdated(findViewById(R.id.email_frame), (Button) findViewById(R.id.v_counter_email),
                (int) CardIdParser.parseLong(getParam(params, 125)));
        onButtonsUpdated(findViewById(R.id.global_frame), (Button) findViewById(R.id.v_counter_global),
                (int) CardIdParser.parseLong(getParam(params, 127)));
    }

    public void updateRoomItem(Command command) {
    }

    /** Board lists and join / quick play results; a seat taken (not a list) opens the table. */
    public void onBoardCommand(Command command) {
        // Of the types routed here (10, 11 and 12), only 10 stays on the screen; 11 and 12 open
        // the table.
        if (!getValue(10).equals(getParam(command.getParams(), 22))) {
            openTable(command);
        }
    }

    /** Opens the table of a joined board from the join reply. */
    public void openTable(Command joined) {
        // The reply travels as a Parcelable extra under "command" and is rebuilt from its JSON in
        // the table screen.
        startActivity(new Intent(this, TableActivity.class).putExtra("command", joined));
    }

    public void onInboxLoaded(Command command) {
    }

    public void onEmailRead(Command command) {
    }

    public void composeEmail(Command command) {
    }

    public void showFriendDialog(Command command) {
    }

    public void onBoardUpdate(Command command) {
    }

    public void onRefreshCommand(Command command) {
    }

    /** A server message (param 2), also used for failed requests. */
    public void showCommandDialog(Command command) {
        new AlertDialog.Builder(this).setMessage(getParam(command.getParams(), 2))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A purchase is done: its message is shown and the user info fetched again. */
    public void onFinishCommand(Command command) {
        Toast.makeText(this, getParam(command.getParams(), 2), Toast.LENGTH_LONG).show();
        // refreshState requests the user info, and the answer comes back through onReply.
        refreshState();
    }
}
