/*
 * Lets ViewPagerIndicator tabs carry an image above the title and a badge suffix after it.
 * setBadge and setTabImage store their value by tab index and call bindTab, which rewrites that
 * tab's text and top drawable from the adapter title plus the stored values. notifyDataSetChanged
 * rebuilds the tab views in the superclass and then re-runs bindTab for every page, so stored
 * values reach the new views. bindTab does nothing until setViewPager has stored the pager.
 */
package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Tabs for a ViewPager whose tabs can show an image loaded from a url above the title and a badge
 * count after it ("0" or empty shows none). Both are kept by tab index and put back whenever the
 * tabs are rebuilt by notifyDataSetChanged.
 */
public class MyTabPageIndicator extends TabPageIndicator {
    /**
     * Filled only when a load completes and never cleared, so a tab keeps its last loaded image
     * across rebuilds.
     */
    private final SparseArray<Bitmap> images = new SparseArray<Bitmap>();
    /**
     * A later setBadge for the same index replaces the earlier text.
     */
    private final SparseArray<String> badges = new SparseArray<String>();
    private ViewPager pager;

    public MyTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Stored before calling super, so any notifyDataSetChanged run inside super.setViewPager
        // already finds the pager.
        pager = view;
        super.setViewPager(view);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The pager is checked on every pass, so with none set nothing is bound; bindTab itself
        // skips indices past the existing tab views.
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            bindTab(i);
        }
    }

    public void setBadge(int index, String text) {
        // Stored first so the badge is still applied by a later rebuild if the tab view does not
        // exist yet.
        badges.put(index, text);
        bindTab(index);
    }

    public void setTabImage(final int index, String url) {
        // The load is asynchronous and the listener keeps the requested index; only a completed
        // load stores an image, so a failed one leaves the tab as it was.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap image) {
                images.put(index, image);
                bindTab(index);
            }
        });
    }

    private void bindTab(int index) {
        // The tab strip is the first child, and tab view i is assumed to be a TextView for page i.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        if (pager == null || index >= tabs.getChildCount()) {
            return;
        }
        TextView tab = (TextView) tabs.getChildAt(index);
        CharSequence title = pager.getAdapter().getPageTitle(index);
        String badge = badges.get(index);
        if (title == null) {
            title = "";
        }
        // Example: title "Tab" with badge "3" shows "Tab (3)"; a null, empty or "0" badge shows
        // just "Tab".
        tab.setText(TextUtils.isEmpty(badge) || "0".equals(badge) ? title : title + " (" + badge + ")");
        Bitmap image = images.get(index);
        // With no stored image the tab's drawables are left as they are; this code sets the
        // drawable but never clears it.
        if (image != null) {
            tab.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), image), null, null);
        }
    }
}
