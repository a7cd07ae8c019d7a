package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A label in the app's text style.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public void applyStyle(Context context) {
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
