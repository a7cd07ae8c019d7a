/*
 * Fills a profile from the params of a server command, one param key per field, and turns the
 * editable part back into text. fromCommand overwrites every field on each call, so one instance
 * can be reused for each new reply.
 */
package vn.talribex.apps.ionline.model;

import java.util.Map;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * The player's profile as sent by the server (user info reply 56).
 */
public class UserInfo {
    public String fullname = "", phone = "", birthday = "", address = "", accountInfo = "", status = "";
    /** Index into the gender_str_arry names. */
    public int gender;
    public String money, avatarKey, level, levelName, vipPoint, vipTypeInfo;
    public int progress, vipType;

    /**
     * getParam can give null for a missing key, so this turns that into "" and keeps the string
     * fields non-null.
     */
    private static String text(Map<String, String> params, int key) {
        String value = BaseGameActivity.getParam(params, key);
        return value == null ? "" : value;
    }

    public void fromCommand(Command command) {
        Map<String, String> params = command.getParams();
        fullname = text(params, 40);
        // A missing or non-numeric gender param gives 0, the same default that progress and
        // vipType get below.
        gender = CardIdParser.parseInt(text(params, 41), 0);
        address = text(params, 42);
        birthday = text(params, 43);
        status = text(params, 44);
        phone = text(params, 45);
        accountInfo = text(params, 46);
        vipPoint = text(params, 47);
        levelName = text(params, 48);
        vipTypeInfo = text(params, 49);
        money = text(params, 90);
        // avatarKey is read through getParam directly, without text()'s "" default, so a missing
        // key leaves it null.
        avatarKey = BaseGameActivity.getParam(params, 6);
        level = text(params, 28);
        progress = CardIdParser.parseInt(text(params, 96), 0);
        vipType = CardIdParser.parseInt(text(params, 173), 0);
    }

    /** The editable fields with accountInfo and status; equal texts mean nothing was edited. */
    @Override
    public String toString() {
        // Seven fields joined by '|' in a fixed order. For example fullname "An", phone "09",
        // gender 1 and every other field empty gives "An|09||1|||".
        return fullname + '|' + phone + '|' + birthday + '|' + gender + '|' + address + '|' + accountInfo + '|'
                + status;
    }
}
