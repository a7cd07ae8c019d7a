package vn.talribex.apps.ionline.config;

import vn.talribex.apps.ionline.model.VipInfo;
import vn.talribex.apps.ionline.notification.NotifyItem;

/**
 * Settings and server-given values shared by all screens for the life of the process.
 */
public final class AppConfig {
    /** Board list sorting: money ascending, money descending, empty boards, full boards. */
    public static final boolean[] sortFlags = {false, true, false, false};
    /** Ask before joining a board. */
    public static boolean confirmJoin = true;
    /** Set when the player wants the game rules shown again. */
    public static boolean showRulesAgain;
    public static boolean freeChipEnabled;
    public static String freeChipText;
    public static String freeChipUrl;
    public static String suggestTopupText;
    /** The player's own avatar key. */
    public static String avatarKey;
    /** Level last chosen in the room list; MIN_VALUE while none is. */
    public static int roomLevel = Integer.MIN_VALUE;
    public static VipInfo vipInfo;
    /** A notification that arrived before the screen for it existed. */
    public static NotifyItem pendingNotify;

    private AppConfig() {
    }
}
