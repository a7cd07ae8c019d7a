package vn.talribex.apps.ionline.ui;

/** Kept by CardListFragment for its rows; the fragment calls nothing on it yet. */
public interface CardItemListener {
}
