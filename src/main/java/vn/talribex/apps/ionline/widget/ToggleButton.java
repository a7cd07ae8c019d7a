package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A sort button whose selected state shows which order is on.
 */
public class ToggleButton extends TextView {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
