/*
 * Fills a friend's name and avatar key from one friend command, read through key numbers 27 and 6;
 * a field is left null when its key is missing.
 */
package vn.talribex.apps.ionline.entity;

import java.util.Map;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;

/**
 * One friend of the server's friend list (reply 106).
 */
public class FriendItem {
    public String name;
    public String avatarKey;

    public void fromCommand(Command command) {
        Map<String, String> params = command.getParams();
        name = BaseGameActivity.getParam(params, 27);
        avatarKey = BaseGameActivity.getParam(params, 6);
    }
}
