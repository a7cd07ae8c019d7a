/*
 * Xam table layout that keeps the notify views mapped by VnThirteenLayout and adds eight more.
 * Keys "01" to "31" go to the notify_1_0 to notify_1_3 views, and keys "00" to "30" to the
 * notify_xam_0 to notify_xam_3 views. The first character of each key matches the view's number
 * suffix.
 */
package vn.talribex.apps.ionline.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.Map;

public class XamLayout extends VnThirteenLayout {
    
    public XamLayout(Context context) {
        super(context);
    }
    
    public XamLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public XamLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected final void mapNotifyViews(Map<String, View> views) {
        // The parent's entries go in first, so any of these eight keys it also uses are replaced
        // by the views below, since Map.put keeps the last value.
        super.mapNotifyViews(views);
        views.put("01", findViewById(R.id.notify_1_0));
        views.put("11", findViewById(R.id.notify_1_1));
        views.put("21", findViewById(R.id.notify_1_2));
        views.put("31", findViewById(R.id.notify_1_3));
        views.put("00", findViewById(R.id.notify_xam_0));
        views.put("10", findViewById(R.id.notify_xam_1));
        views.put("20", findViewById(R.id.notify_xam_2));
        views.put("30", findViewById(R.id.notify_xam_3));
        
    }
}
