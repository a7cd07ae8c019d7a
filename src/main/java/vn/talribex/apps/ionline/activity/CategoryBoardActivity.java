/*
 * Builds one tab page per child of the Command in the launch extras and requests data for the
 * selected category. The mode from the extras picks the page type: ListPage in list mode,
 * CategoryPage with the image loader in the other non-default modes, and no pages in default mode.
 * categoryBoards maps category ids to pages, and selectedBoardId tracks the category last loaded;
 * board updates, refresh results and images are routed through them. A pending category from
 * NotifyManager takes precedence over the first child as the initial selection.
 */
package vn.talribex.apps.ionline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import danhbai.bigkool.tienlenmiennam.R;
import gamebai.ivg.com.ListCategoryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import vn.talribex.apps.ionline.adapter.RoomPagerAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.model.BoardInfo;
import vn.talribex.apps.ionline.notification.NotifyManager;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.protocol.ConfigValues;
import vn.talribex.apps.ionline.ui.CategoryPage;
import vn.talribex.apps.ionline.ui.ListPage;
import vn.talribex.apps.ionline.ui.RoomPage;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.widget.MyTabPageIndicator;

public class CategoryBoardActivity extends BaseGameActivity {
	/**
	 * Pages keyed by category id, filled only when categoryMode is not MODE_DEFAULT.
	 */
	private SparseArray<RoomPage> categoryBoards = new SparseArray<RoomPage>();

	RoomPagerAdapter boardAdapter;
	MyTabPageIndicator tabIndicator;
	private ViewPager pager;
	private int categoryMode = MODE_DEFAULT;
	private static final int MODE_LIST = 1;
	private static final int MODE_DEFAULT = 0;
	private static final int MODE_IAP = 2;
	private static final int MODE_PROMO = 3;
	/**
	 * Id of the category last passed to loadCategory; refresh results are routed to its page.
	 */
	int selectedBoardId = Integer.MIN_VALUE;

	@Override
	protected int getLayoutId() {
		return R.layout.global;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		boardAdapter = new RoomPagerAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(boardAdapter);

		tabIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The tab position is the page's position in the adapter. A category is requested
				// again only when its id differs from selectedBoardId, so reselecting the same tab
				// sends nothing.
				RoomPage board = (RoomPage) boardAdapter.getItem(position);
				if (board != null) {
					BoardInfo category = board.getCategory();
					if (category != null && category.id != selectedBoardId) {
						selectedBoardId = category.id;
						loadCategory(category);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		int pendingTabIndex = Integer.MIN_VALUE;
		if (bundle != null) {
			Command command = (Command) bundle.getParcelable("command_obj_key");
			// Default mode applies when the key is absent; then no pages are built, yet the first
			// category still goes to loadCategory, which sends nothing for that mode.
			categoryMode = bundle.getInt(getKey(84), MODE_DEFAULT);

			if (command != null) {
				Vector<Command> categoryList = command.getChildren();

				if (categoryList != null) {
					boolean isFirstChild = true;
					BoardInfo pendingCategory = null;
					BoardInfo category = null;
					int childIndex = 0;
					// MIN_VALUE when no category is pending.
					int selectedId = NotifyManager.getInstance().getPendingCategoryId();

					for (Command child : categoryList) {
						BoardInfo boardInfo = new BoardInfo();
						boardInfo.parse(child);
						if (categoryMode != MODE_DEFAULT) {
							RoomPage page = null;

							if (categoryMode == MODE_LIST) {
								page = new ListPage();
							} else {
								page = new CategoryPage();
								((CategoryPage) page).setImageLoader(imageLoader);
								((CategoryPage) page).setActivity(this);
							}

							page.setTitle(boardInfo.title);
							page.setCategory(boardInfo);

							boardAdapter.addPage(page);
							categoryBoards.put(boardInfo.id, page);

							tabIndicator.notifyDataSetChanged();
							if (!TextUtils.isEmpty(boardInfo.icon)) {
								// Copied into finals for the Runnable; posting delays the tab
								// image to a later pass of the indicator's message queue, after
								// notifyDataSetChanged.
								final int tabIndex = childIndex;
								final BoardInfo newCatInfo = boardInfo;
								tabIndicator.post(new Runnable() {
									@Override
									public void run() {
										tabIndicator.setTabImage(tabIndex, newCatInfo.icon);
									}
								});
							}
						}
						// A matching pending id is cleared, and the current childIndex becomes the tab
						// to select.
						if (selectedId != Integer.MIN_VALUE) {
							if (selectedId == boardInfo.id) {
								pendingCategory = boardInfo;
								NotifyManager.getInstance().clearPendingCategory();
								pendingTabIndex = childIndex;
							}
						}
						// Marks the first child as the fallback selection.
						if (isFirstChild) {
							isFirstChild = false;
							category = boardInfo;
						}

						// Counts every child, so it equals a tab index only when a page was added
						// for each child.
						childIndex++;
					}

					// The fallback loads the first child without moving the tab, since the pager
					// already starts at item 0.
					if (pendingCategory != null) {
						this.selectedBoardId = pendingCategory.id;
						tabIndicator.setCurrentItem(pendingTabIndex);
						loadCategory(pendingCategory);

					} else if (category != null) {

						this.selectedBoardId = category.id;
						loadCategory(category);
					}
				}

			}
		}
	}

	private void loadCategory(BoardInfo category) {
		switch (categoryMode) {
		case MODE_LIST:
			// In list mode, type 1 categories go through requestCategories with 1 and 10, and any
			// other type through requestRooms with 0.
			if (category.type == 1) {
				AnalyticsManager.getInstance().requestCategories(1, category.id, 10);
			} else {
				AnalyticsManager.getInstance().requestRooms(category.id, 0);
			}
			break;
		// IAP and promo send the same request shape through AnalyticsManager.send, differing only
		// in the ConfigValues entry under key 22; keys 94 and 95 carry 0 and 100.
		case MODE_IAP: {
			AnalyticsManager manager = AnalyticsManager.getInstance();
			int categoryId = category.id;
			Map<String, String> params = new HashMap<String, String>();
			params.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(59));
			params.put(ConfigKeys.getInstance().get(115), String.valueOf(categoryId));
			params.put(ConfigKeys.getInstance().get(94), String.valueOf(0));
			params.put(ConfigKeys.getInstance().get(95), String.valueOf(100));
			manager.send(params, false);
			break;
		}
		case MODE_PROMO: {
			AnalyticsManager manager = AnalyticsManager.getInstance();
			int categoryId = category.id;
			Map<String, String> params = new HashMap<String, String>();
			params.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(37));
			params.put(ConfigKeys.getInstance().get(115), String.valueOf(categoryId));
			params.put(ConfigKeys.getInstance().get(94), String.valueOf(0));
			params.put(ConfigKeys.getInstance().get(95), String.valueOf(100));
			manager.send(params, false);
			break;
		}
		default:
		}
	}

	@Override
	public void onBoardUpdate(Command command) {
		// Updates go to the page registered under the category id in param 115, and unknown ids
		// are ignored.
		int categoryId = CardIdParser.parseInt(getParam(command.getParams(), 115), Integer.MIN_VALUE);
		RoomPage page = categoryBoards.get(categoryId);

		if (page != null) {
			CommandMessage cm = new CommandMessage(47, command);
			page.postCommand(cm);
		}
	}

	@Override
	public void onImageLoaded(int what, String key, String url, Bitmap bitmap) {
		super.onImageLoaded(what, key, url, bitmap);
		int size = categoryBoards.size();

		// Every page receives each loaded image, whatever category it belongs to.
		for (int i = 0; i < size; i++) {
			int categoryId = categoryBoards.keyAt(i);
			RoomPage page = categoryBoards.get(categoryId);
			page.onImageLoaded(what, key, url, bitmap);
		}
	}

	@Override
	public void onRefreshCommand(Command result) {
		// Refresh results go only to the selected category's page, as message 59.
		if (selectedBoardId != Integer.MIN_VALUE) {
			RoomPage boardPage = categoryBoards.get(selectedBoardId);
			if (boardPage != null) {
				CommandMessage cm = new CommandMessage(59, result);
				boardPage.postCommand(cm);
			}
		}
	}

	@Override
	public void onFinishCommand(Command command) {
		super.onFinishCommand(command);
		// isInstance tests the runtime class, so this finishes only when the running activity is a
		// ListCategoryActivity.
		if (ListCategoryActivity.class.isInstance(this)) {
			finish();
		}
	}
}
