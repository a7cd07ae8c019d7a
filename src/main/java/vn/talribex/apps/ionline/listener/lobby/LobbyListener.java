package vn.talribex.apps.ionline.listener.lobby;

/**
 * A lobby screen that asks whether the rules are to be shown again before a board command is run.
 */
public interface LobbyListener {
    void showRulesDialog(Object command);
}
