package vn.talribex.apps.ionline.ui;

/** The avatar menu's actions of ProfileInfoFragment. */
public interface AvatarPickListener {
    void onCaptureImage();

    void onLoadPhoto();

    void onBuyAvatar();
}
