package vn.talribex.apps.ionline.widget;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    /** Null-safe: a layout without the view is left alone. */
    public static void setOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
