package vn.talribex.apps.ionline.util;

import java.util.ArrayList;

import vn.talribex.apps.ionline.entity.FriendItem;
import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * Keeps the player's friend list and asks for avatars; a loaded avatar reaches the current screen's
 * image callback under its key.
 */
public final class FriendManager {
    private static final FriendManager INSTANCE = new FriendManager();
    private final ArrayList<FriendItem> friends = new ArrayList<>();

    public static FriendManager getInstance() {
        return INSTANCE;
    }

    /** The live list, filled from the server's friend list reply. */
    public ArrayList<FriendItem> getFriends() {
        return friends;
    }

    /** The player's own avatar, which screens match against AppConfig.avatarKey. */
    public void setAvatarKey(String avatarKey) {
        loadAvatar(avatarKey);
    }

    public void loadAvatar(String avatarKey) {
        AnalyticsManager.getInstance().loadAvatar(avatarKey);
    }
}
