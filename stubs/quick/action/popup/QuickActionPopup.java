/*
 * Small working stand-in for the outside quick-action popup library, which no package registry
 * serves: a PopupWindow listing text items under an anchor view.
 */
package quick.action.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickActionPopup {
    private final Context context;
    private final LinearLayout list;
    private final PopupWindow window;
    private OnActionItemClickListener listener;

    /** orientation: 1 lists the items top to bottom, 0 side by side. */
    public QuickActionPopup(Context context, int orientation) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        list.setBackgroundColor(0xee222222);
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void addActionItem(final ActionItem item) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.WHITE);
        view.setText(item.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(QuickActionPopup.this, item.id);
                }
            }
        });
        list.addView(view);
    }

    /** Below the anchor, left-aligned with it or, when centered, centred on it. */
    public void show(View anchor, boolean centered) {
        int xoff = 0;
        if (centered) {
            list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            xoff = (anchor.getWidth() - list.getMeasuredWidth()) / 2;
        }
        window.showAsDropDown(anchor, xoff, 0);
    }
}
