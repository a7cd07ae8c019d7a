package vn.talribex.apps.ionline.ui;

/** Told when ProfileInfoFragment opens its edit form. */
public interface EditInfoListener {
    void onEditRequested();
}
