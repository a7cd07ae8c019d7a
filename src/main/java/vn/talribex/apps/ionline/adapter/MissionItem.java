package vn.talribex.apps.ionline.adapter;

import android.view.View;

/**
 * One mission of the victory screen. settingView is the row's setting control that a guide can
 * point at.
 */
public class MissionItem {
	public String title;
	public boolean completed;
	public View settingView;
}
