/*
 * Reads a room's id, name and level from one command's params, using key numbers 24, 27 and 12.
 * getNumber returns the same name string as getName.
 */
package vn.talribex.apps.ionline.entity;

import java.util.Map;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * One room of a game: its id, name and level.
 */
public class RoomItem {
    private int id;
    private String name;
    private int level;

    public void parse(Command command) {
        Map<String, String> params = command.getParams();
        // The id and level are parsed with CardIdParser.parseInt, passing 0 as the second
        // argument.
        id = CardIdParser.parseInt(BaseGameActivity.getParam(params, 24), 0);
        name = BaseGameActivity.getParam(params, 27);
        level = CardIdParser.parseInt(BaseGameActivity.getParam(params, 12), 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
