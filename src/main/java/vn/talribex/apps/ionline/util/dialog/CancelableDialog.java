package vn.talribex.apps.ionline.util.dialog;

/**
 * A dialog whose closing by back key or outside touch can be turned off.
 */
public interface CancelableDialog {
    void setCancelable(boolean cancelable);
}
