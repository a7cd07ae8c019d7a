/*
 * Shows one grid under four tabs: three tabs list achievements, missions and news from server
 * replies, and the fourth lists the device's pictures. onCreateContent builds an adapter over each
 * list once, selects the first tab and only then asks AnalyticsManager for the three data sets.
 * Each reply reaches onCommandReceived, which refills the matching list in place and notifies its
 * adapter, so the grid updates if that tab is showing. The picture list is queried again from
 * MediaStore every time the gallery tab is chosen, and the grid switches between one column and as
 * many as fit.
 */
package gamebai.ivg.com;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.Map;

import vn.talribex.apps.ionline.adapter.AchieveAdapter;
import vn.talribex.apps.ionline.adapter.GalleryAdapter;
import vn.talribex.apps.ionline.adapter.MissionAdapter;
import vn.talribex.apps.ionline.adapter.MissionItem;
import vn.talribex.apps.ionline.adapter.NewsAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.entity.AchieveItem;
import vn.talribex.apps.ionline.entity.GalleryItem;
import vn.talribex.apps.ionline.entity.NewsItem;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * The victory screen opened from home: tabs over one grid for the player's achievements, missions
 * and the news, which the server sends as child commands, and a gallery of the device's pictures.
 */
public class HomeVictoryActivity extends BaseGameActivity implements View.OnClickListener {
    /**
     * Index 0 is the tab selected at start; its id has no case in onClick, so it falls to the
     * default branch, the achievement adapter.
     */
    private static final int[] TABS = {R.id.home_victory_achieve, R.id.home_victory_mission,
            R.id.home_victory_news, R.id.home_victory_gallery};
    /**
     * These lists are changed only in onCommandReceived, which clears and refills them before
     * notifying the matching adapter.
     */
    private final ArrayList<AchieveItem> achievements = new ArrayList<>();
    private final ArrayList<MissionItem> missions = new ArrayList<>();
    private final ArrayList<NewsItem> news = new ArrayList<>();
    private AchieveAdapter achieveAdapter;
    private MissionAdapter missionAdapter;
    private NewsAdapter newsAdapter;
    private GalleryAdapter galleryAdapter;
    private GridView grid;

    @Override
    protected int getLayoutId() {
        return R.layout.home_victory;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        findViewById(R.id.free_chip_frame).setVisibility(View.GONE);
        grid = (GridView) findViewById(R.id.home_victory_list);
        achieveAdapter = new AchieveAdapter(this, achievements);
        missionAdapter = new MissionAdapter(this, missions);
        newsAdapter = new NewsAdapter(this, news);
        // The gallery adapter gets no list here; onClick gives it fresh items whenever its tab is
        // chosen.
        galleryAdapter = new GalleryAdapter(this, imageLoader);
        for (int id : TABS) {
            setClickListener(id, this);
        }
        // Selecting the first tab through onClick marks it and binds the achievement adapter, so
        // the grid is empty until the reply arrives.
        onClick(findViewById(TABS[0]));
        // The requests go out after every adapter exists, because their replies call
        // notifyDataSetChanged on them.
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.requestAchievements();
        manager.requestMissions();
        manager.requestNews();
    }

    @Override
    public void onClick(View view) {
        for (int id : TABS) {
            // Only the tapped tab ends up selected; every other tab is cleared.
            findViewById(id).setSelected(id == view.getId());
        }
        ListAdapter adapter;
        switch (view.getId()) {
            case R.id.home_victory_mission:
                adapter = missionAdapter;
                break;
            case R.id.home_victory_news:
                adapter = newsAdapter;
                break;
            case R.id.home_victory_gallery:
                // The query runs on the calling thread each time, so pictures added since the last
                // visit appear.
                galleryAdapter.setItems(loadPictures());
                adapter = galleryAdapter;
                break;
            default:
                adapter = achieveAdapter;
        }
        // The gallery fills as many columns as fit; each other list shows one item per row.
        grid.setNumColumns(adapter == galleryAdapter ? GridView.AUTO_FIT : 1);
        grid.setAdapter(adapter);
    }

    /** The device's pictures, newest first. */
    private ArrayList<GalleryItem> loadPictures() {
        ArrayList<GalleryItem> items = new ArrayList<>();
        // Only the DATA column is asked for, so index 0 below is that column; the rows come sorted
        // by DATE_ADDED, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null, and then the gallery is simply empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(new GalleryItem(cursor.getString(0)));
            }
            cursor.close();
        }
        return items;
    }

    /** Achievements (type value 132), missions (133) and news (134), one child per row. */
    @Override
    public void onCommandReceived(Command command) {
        super.onCommandReceived(command);
        String type = getParam(command.getParams(), 22);
        if (getValue(132).equals(type)) {
            // Each reply replaces the whole list, so a repeated reply never doubles the rows.
            achievements.clear();
            for (Command child : command.getChildren()) {
                Map<String, String> params = child.getParams();
                AchieveItem item = new AchieveItem();
                item.gameId = CardIdParser.parseInt(getParam(params, 23), -1);
                // The result counts are kept as the strings sent and shown as they are.
                item.wins = getParam(params, 36);
                item.draws = getParam(params, 37);
                item.losses = getParam(params, 38);
                item.giveUps = getParam(params, 39);
                achievements.add(item);
            }
            // Notifying once after the loop redraws the grid a single time per reply.
            achieveAdapter.notifyDataSetChanged();
        } else if (getValue(133).equals(type)) {
            missions.clear();
            for (Command child : command.getChildren()) {
                MissionItem item = new MissionItem();
                item.title = getParam(child.getParams(), 4);
                // Any parsed value other than 0 marks the mission completed.
                item.completed = CardIdParser.parseInt(getParam(child.getParams(), 7), 0) != 0;
                missions.add(item);
            }
            missionAdapter.notifyDataSetChanged();
        } else if (getValue(134).equals(type)) {
            news.clear();
            for (Command child : command.getChildren()) {
                Map<String, String> params = child.getParams();
                NewsItem item = new NewsItem();
                item.title = getParam(params, 4);
                item.time = getParam(params, 5);
                item.badgeType = CardIdParser.parseInt(getParam(params, 34), 0);
                news.add(item);
            }
            newsAdapter.notifyDataSetChanged();
        }
    }
}
