/*
 * Mail screen with three pager tabs: inbox (page id -1), outbox (0) and a compose page (2), each
 * stored in pages by its id. selectedId tracks the list page whose mails were last requested, and
 * server callbacks (inbox loaded, mail read, compose, avatar loaded) are forwarded as
 * CommandMessages to that page or to the page named in the result. bindListItem places the
 * tutorial guides once a page's views exist. It is re-run when the list scroll settles and after
 * page selection.
 */
package vn.talribex.apps.ionline.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.adapter.MissionItem;
import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.entity.MailItem;
import vn.talribex.apps.ionline.model.RoomData;
import vn.talribex.apps.ionline.ui.ListPage;
import vn.talribex.apps.ionline.ui.ListPageListener;
import vn.talribex.apps.ionline.ui.MailComposePage;
import vn.talribex.apps.ionline.ui.RoomPage;
import vn.talribex.apps.ionline.ui.TabListener;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.util.dialog.ComposeDialog;
import vn.talribex.apps.ionline.util.dialog.ConnectionManager;
import vn.talribex.apps.ionline.util.dialog.FriendFragment;
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class GlobalMailActivity extends BaseGameActivity implements ViewPager.OnPageChangeListener, TabListener, ListPageListener {

	private RoomPagerAdapter pagerAdapter;
	private ViewPager pager;
	private MyTabPageIndicator tabIndicator;

	SparseArray<RoomPage> pages = new SparseArray<RoomPage>();
	/**
	 * Starts at -1, the inbox, which matches the mail request made at the end of initViews.
	 */
	private int selectedId = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.global;
	}

	@Override
	protected boolean showsHeader() {
		return false;
	}

	@Override
	protected void addGuides() {
		super.addGuides();
	}

	@Override
	public void onInboxLoaded(Command result) {
		super.onInboxLoaded(result);
		// Only results whose parameter 1 parses to 0 are forwarded to the selected page, as
		// message 43.
		int direction = CardIdParser.parseInt(getParam(result.getParams(), 1), Integer.MIN_VALUE);
		if (direction == 0) {
			RoomPage tab = pages.get(selectedId);
			if (tab != null)
				tab.onCommandMessage(new CommandMessage(43, result));
		}
	}

	@Override
	public void showFriendDialog(Command result) {
		ConnectionManager.getInstance().hideProgress();
		// A friend dialog that is already visible is reused; otherwise a new one is created.
		// Either way the result is then forwarded to it as message 106.
		boolean visible = friendFragment != null && friendFragment.isVisible();
		if (!visible) {
			friendFragment = new FriendFragment();
			friendFragment.setContext(context);
			friendFragment.showDialog(getSupportFragmentManager(), "QuickFriendFragment");
			friendFragment.setListener(new FriendDialogListener(this));
		}
		friendFragment.onCommandMessage(new CommandMessage(106, result));

	}

	@Override
	public void composeEmail(Command result) {
		ConnectionManager.getInstance().hideProgress();
		// selectedId is only ever set to a RoomData type other than 1, and only the inbox (-1) and
		// outbox (0) pages carry RoomData, so the lookup yields a ListPage or null. The mail type
		// is set before parse runs.
		ListPage tab = (ListPage) pages.get(selectedId);
		MailItem mail = new MailItem();
		if (tab != null)
			mail.mailType = tab.getMailType();
		mail.parse(result);
		showCompose(mail).setListener(new EmailRequestCallback(this));
		if (tab != null)
			tab.onCommandMessage(new CommandMessage(42, result));
	}

	ComposeDialog composeDialog = null;
	FriendFragment friendFragment = null;

	@Override
	public void onEmailRead(Command result) {
		ConnectionManager.getInstance().hideProgress();
		// Parameter 84 names the page id the read result belongs to, so it may reach a page other
		// than the selected one.
		int id = CardIdParser.parseInt(getParam(result.getParams(), 84), Integer.MIN_VALUE);
		RoomPage room = pages.get(id);
		if (room != null) {
			room.onCommandMessage(new CommandMessage(41, result));
		}
	}

	@Override
	public void onPageSelected(int position) {
		showLoading();
		RoomPage tab = (RoomPage) pagerAdapter.getItem(position);
		// Mails are requested only for a page that has loaded and whose RoomData type is not 1.
		// The compose page has no RoomData, so selecting it leaves selectedId unchanged.
		if (tab.isLoaded()) {
			RoomData room = (RoomData) tab.getData();
			if (room != null && room.type != 1) {
				selectedId = room.type;
				AnalyticsManager.getInstance().requestMails(room.type, 0, tab.getPageSize());
			}
		}
		hideLoading();
		bindListItem(tab, null);
	}

	void bindListItem(RoomPage tab, ListView listView) {
		View container = tab.getContentView();
		if (container != null) {
			try {
				// The inbox gets a guide on the first visible row's setting view, and the compose
				// page a guide on its friend button. The outbox gets none. Any exception while
				// finding these views is swallowed.
				if (tab.getPageId() == -1) {
					if (listView == null)
						listView = (ListView) container.findViewById(R.id.list_view_id);
					if (listView.getChildCount() > 0) {
						View view = listView.getChildAt(0);
						if (view != null) {
							MissionItem item = (MissionItem) view.getTag();
							if (item != null)
								showGuide("mail_inboxitem_setting", true, item.settingView,
										R.string.mail_inboxitem_setting);
						}

					}
				} else if (tab.getPageId() == 2) {
					View tutorialView = container.findViewById(R.id.friend_button);
					if (tutorialView != null)
						showGuide("mail_tabcompose_lisfriend", false, tutorialView, R.string.mail_tabcompose_lisfriend);
				}
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		pagerAdapter = new RoomPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		tabIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);
		tabIndicator.setOnPageChangeListener(this);

		// Each list page is given its context, tab listener, host and list listener before it is
		// added. Its page id matches the key used in pages and the type in its RoomData.
		RoomPage inboxTab = new ListPage();
		((ListPage) inboxTab).setContext(context);
		inboxTab.setTabListener(this);
		inboxTab.setHost(this);
		((ListPage) inboxTab).setListPageListener(this);
		inboxTab.setTitle(this.getString(R.string.inbox_label));
		inboxTab.setData(new RoomData(-1, getString(R.string.inbox_label)));
		pagerAdapter.addPage(inboxTab);
		inboxTab.setPageId(-1);
		pages.put(-1, inboxTab);

		RoomPage outboxTab = new ListPage();
		outboxTab.setTabListener(this);
		((ListPage) outboxTab).setListPageListener(this);
		outboxTab.setHost(this);
		((ListPage) outboxTab).setContext(context);
		outboxTab.setTitle(this.getString(R.string.outbox_label));
		outboxTab.setData(new RoomData(0, getString(R.string.outbox_label)));
		pagerAdapter.addPage(outboxTab);
		outboxTab.setPageId(0);
		pages.put(0, outboxTab);

		RoomPage composeTab = new MailComposePage();
		composeTab.setTitle(this.getString(R.string.write_email));
		pages.put(2, composeTab);
		composeTab.setPageId(2);
		pagerAdapter.addPage(composeTab);

		tabIndicator.notifyDataSetChanged();
		// The inbox is requested up front, with 0 and 10 as the paging arguments, since no
		// onPageSelected call has loaded it yet.
		AnalyticsManager.getInstance().requestMails(-1, 0, 10);
	}

	@Override
	protected void onImageLoaded(int what, String key, String url, Bitmap bitmap) {
		super.onImageLoaded(what, key, url, bitmap);
		RoomPage tab = pages.get(selectedId);
		if (tab != null && tab instanceof ListPage) {
			ListPage listTab = (ListPage) tab;
			listTab.refresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A touch scroll hides the loading view; once scrolling stops, the guides are bound again
		// against the rows that are now visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			hideLoading();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			bindListItem(pages.get(selectedId), (ListView) view);
		}
	}

	@Override
	public void updateBadge(int number) {
		// The badge always goes on tab index 0, the inbox.
		if (tabIndicator != null)
			tabIndicator.setBadge(0, String.valueOf(number));
	}

	@Override
	public void onItemBound(RoomPage tab) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onListReady(RoomPage tab, ListView listView) {
		// The work is posted to the list view so it runs later on the UI thread rather than inside
		// this callback.
		listView.post(new ListReadyRunnable(this, tab, listView));
	}
}
