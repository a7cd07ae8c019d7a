package vn.talribex.apps.ionline.entity;

import java.util.Map;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * One mail. mailType is the box it is shown in (-1 inbox, 0 outbox) and must be set before parse:
 * sender is the other party, the writer for the inbox and the recipient for the outbox.
 * hasAttachment marks a gift that reading the mail collects.
 */
public class MailItem {
    public int mailType = -1;
    public int id;
    public String sender;
    public String title;
    public String body;
    public String time;
    public String avatarKey;
    public boolean read;
    public boolean hasAttachment;

    public void parse(Command command) {
        Map<String, String> params = command.getParams();
        id = CardIdParser.parseInt(BaseGameActivity.getParam(params, 3), 0);
        sender = BaseGameActivity.getParam(params, mailType == 0 ? 9 : 27);
        title = BaseGameActivity.getParam(params, 4);
        body = BaseGameActivity.getParam(params, 2);
        time = BaseGameActivity.getParam(params, 5);
        avatarKey = BaseGameActivity.getParam(params, 6);
        read = CardIdParser.parseInt(BaseGameActivity.getParam(params, 7), 0) != 0;
        hasAttachment = CardIdParser.parseLong(BaseGameActivity.getParam(params, 8)) > 0;
    }
}
