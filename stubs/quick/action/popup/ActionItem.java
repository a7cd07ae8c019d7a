package quick.action.popup;

/** One entry of a QuickActionPopup: the id handed to the listener and the text shown. */
public class ActionItem {
    public final int id;
    public final String title;

    public ActionItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
