package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A filter entry that can be checked on and off.
 */
public class ItemMenu extends TextView {
    private boolean checked;

    public ItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
