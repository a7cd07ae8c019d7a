package vn.talribex.apps.ionline.util.dialog;

public interface OnDialogNegativeAction {
    /** tag is the message of the dialog answered. */
    void onNegativeClick(String tag);
}
