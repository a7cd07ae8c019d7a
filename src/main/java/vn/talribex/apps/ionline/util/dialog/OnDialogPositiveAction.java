package vn.talribex.apps.ionline.util.dialog;

public interface OnDialogPositiveAction {
    /** tag is the message of the dialog answered. */
    void onPositiveClick(String tag);
}
