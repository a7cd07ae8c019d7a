/*
 * Backs a ViewPager with a list of fragment pages whose order is the pager's page order. Adding or
 * removing a page notifies the pager. getItemPosition then reports each page's new index, or
 * POSITION_NONE for one that is gone. During an update pass instantiateItem and destroyItem gather
 * attach, add and detach steps into one transaction, which finishUpdate commits and runs at once.
 * Pages are detached rather than removed, so a page keeps its fragment and can be put back later.
 */
package vn.talribex.apps.ionline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.ui.RoomPage;

/**
 * The pages of a pager, which can be taken out and put back at any position; a page keeps its
 * fragment while it is out, so it can be reused for another id.
 */
public class RoomPagerAdapter extends PagerAdapter {
	private final FragmentManager manager;
	private final List<RoomPage> pages = new ArrayList<RoomPage>();
	/**
	 * Opened lazily by the first instantiateItem or destroyItem of a pass and reset to null in
	 * finishUpdate.
	 */
	private FragmentTransaction transaction;

	public RoomPagerAdapter(FragmentManager manager) {
		this.manager = manager;
	}

	public void addPage(RoomPage page) {
		addPage(page, pages.size());
	}

	public void addPage(RoomPage page, int position) {
		// A position past the end becomes an append: position 5 with 3 pages inserts at index 3.
		pages.add(Math.min(position, pages.size()), page);
		notifyDataSetChanged();
	}

	public void removePage(RoomPage page) {
		pages.remove(page);
		notifyDataSetChanged();
	}

	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// A removed page gets POSITION_NONE so the pager destroys it, and a moved page reports its
		// new index.
		int position = pages.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = manager.beginTransaction();
		}
		RoomPage page = pages.get(position);
		// A fragment the manager already holds is attached again, because adding it a second time
		// would throw.
		if (page.isAdded() || page.isDetached()) {
			transaction.attach(page);
		} else {
			transaction.add(container.getId(), page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = manager.beginTransaction();
		}
		// Detaching keeps the fragment in the manager, which is what lets instantiateItem attach
		// it again later.
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Committing with state loss lets an update run after the state was saved, and
			// executing at once gives pages their views before isViewFromObject compares them.
			transaction.commitAllowingStateLoss();
			transaction = null;
			manager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching is by the fragment's current view, which is null until that view has been
		// created.
		return ((Fragment) object).getView() == view;
	}
}
