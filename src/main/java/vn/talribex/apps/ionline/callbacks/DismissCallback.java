package vn.talribex.apps.ionline.callbacks;

public interface DismissCallback {

    /** The last table card has been collected. */
    void onDismissed();
}
