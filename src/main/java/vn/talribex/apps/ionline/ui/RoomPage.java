/*
 * Base of the pager pages: it holds the page's id, title and data (a RoomData for mail boxes, a
 * BoardInfo category for item lists) plus the host activity and the TabListener. Callers set these
 * before the view is created, because subclasses read them in initViews. Replies go postCommand to
 * onCommandMessage to onCommandReceived.
 */
package vn.talribex.apps.ionline.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.model.BoardInfo;

/**
 * A page of a pager screen, known by its page id, with a title and the data it shows. It counts
 * as loaded once its views exist.
 */
public abstract class RoomPage extends BaseFragment {
    private int pageId;
    private Object data;
    private String title;
    private BoardInfo category;
    protected TabListener tabListener;
    protected BaseGameActivity host;
    /**
     * Set to true when onCreateView starts and never set back to false, so it stays true after the
     * view is destroyed.
     */
    protected boolean loaded;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must be a BaseGameActivity, or this cast fails; setHost can replace the
        // value later.
        host = (BaseGameActivity) activity;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BoardInfo getCategory() {
        return category;
    }

    public void setCategory(BoardInfo category) {
        this.category = category;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setHost(BaseGameActivity host) {
        this.host = host;
    }

    public View getContentView() {
        return getView();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Rows per mail page; ListPage uses it both as the request size and to tell when a page came
     * back full.
     */
    public int getPageSize() {
        return 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marked before the subclass inflates, so isLoaded is already true while initViews runs.
        loaded = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onCommandMessage(CommandMessage message) {
        // A separate step between postCommand and onCommandReceived that a subclass can override
        // to intercept every reply.
        onCommandReceived(message);
    }

    public void postCommand(CommandMessage message) {
        onCommandMessage(message);
    }
}
