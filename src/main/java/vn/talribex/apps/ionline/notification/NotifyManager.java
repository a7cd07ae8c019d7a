package vn.talribex.apps.ionline.notification;

import java.util.ArrayList;

/**
 * Holds the notifications and the category a notification asked to open, which the category
 * screen selects and then clears.
 */
public final class NotifyManager {
    private static final NotifyManager INSTANCE = new NotifyManager();
    private final ArrayList<NotifyItem> items = new ArrayList<>();
    private int pendingCategoryId = Integer.MIN_VALUE;

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    /** The live list, filled from the server's notification reply. */
    public ArrayList<NotifyItem> getItems() {
        return items;
    }

    /** MIN_VALUE when no category is pending. */
    public int getPendingCategoryId() {
        return pendingCategoryId;
    }

    public void clearPendingCategory() {
        pendingCategoryId = Integer.MIN_VALUE;
    }
}
