package quick.action.popup;

public interface OnActionItemClickListener {
    /** id is the picked ActionItem's id. */
    void onMenuItemClick(QuickActionPopup popup, int id);
}
