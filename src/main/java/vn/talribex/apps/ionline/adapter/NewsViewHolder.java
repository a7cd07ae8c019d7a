/*
 * Holds the views of one news row: scrolling title, time and badge.
 */
package vn.talribex.apps.ionline.adapter;

import android.view.View;
import android.widget.TextView;

import vn.talribex.apps.ionline.widget.MarqueeText;

final class NewsViewHolder {
	MarqueeText title;
	TextView time;
	View newBadge;
}
