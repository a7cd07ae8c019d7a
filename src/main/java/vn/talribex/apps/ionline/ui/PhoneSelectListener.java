package vn.talribex.apps.ionline.ui;

/** Told that a row of PhoneListFragment was chosen. */
public interface PhoneSelectListener {
    void onPhoneSelected();
}
