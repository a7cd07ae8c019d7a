package vn.talribex.apps.ionline.model;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * One category (or item of a category): id, title, icon url and type (1 has sub-categories).
 */
public class BoardInfo {
    public int id = Integer.MIN_VALUE;
    public String title;
    public String icon;
    public int type;
    /** The price of an item, 0 for a category. */
    public long price;

    public void parse(Command command) {
        java.util.Map<String, String> params = command.getParams();
        id = CardIdParser.parseInt(BaseGameActivity.getParam(params, 3), Integer.MIN_VALUE);
        title = BaseGameActivity.getParam(params, 27);
        icon = BaseGameActivity.getParam(params, 6);
        type = CardIdParser.parseInt(BaseGameActivity.getParam(params, 34), 0);
        price = CardIdParser.parseLong(BaseGameActivity.getParam(params, 90));
    }
}
