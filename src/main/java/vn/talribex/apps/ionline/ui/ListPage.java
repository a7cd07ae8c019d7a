/*
 * Serves two kinds of pages, chosen in initViews by whether a category is set. A mail box uses
 * MailAdapter over mails, handles taps, row actions and paging on scroll, and takes replies 43 (a
 * page of the box) and 41 (one mail). A category page shows plain titles from replies 47 and 59.
 * After each handled reply the list is redrawn and the TabListener is told. Other codes are
 * ignored. Scroll events and the ready list are passed on to the ListPageListener when one is set.
 */
package vn.talribex.apps.ionline.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;

import vn.talribex.apps.ionline.adapter.MailActionListener;
import vn.talribex.apps.ionline.adapter.MailAdapter;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.entity.MailItem;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;
import vn.talribex.apps.ionline.model.BoardInfo;
import vn.talribex.apps.ionline.model.RoomData;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * A list page. With a RoomData it is a mail box (its type: -1 inbox, 0 outbox) showing messages 43
 * and opening a mail on a tap; with a category it lists the category's children (messages 47, 59).
 */
public class ListPage extends RoomPage implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        MailActionListener {
    /**
     * The mails loaded so far, in server order; paging appends to this list and an offset-0 reply
     * clears it.
     */
    private final ArrayList<MailItem> mails = new ArrayList<MailItem>();
    /**
     * Item titles, used only when the page shows a category.
     */
    private final ArrayList<String> titles = new ArrayList<String>();
    private BaseAdapter adapter;
    private ListPageListener listPageListener;
    /** The offset of the last further page asked for on scroll. */
    private int askedOffset;

    /**
     * Lets a caller give a context before the page is attached; onAttach replaces it later.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setListPageListener(ListPageListener listPageListener) {
        this.listPageListener = listPageListener;
    }

    /**
     * Precondition: data must be a RoomData, so this only holds for mail box pages.
     */
    public int getMailType() {
        return ((RoomData) getData()).type;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public void initViews(View view) {
        ListView list = (ListView) view.findViewById(R.id.list_view_id);
        // With no category set, the page is a mail box; only mail boxes get tap handling, since a
        // category list has no click listener.
        if (getCategory() == null) {
            adapter = new MailAdapter(context, mails, AnalyticsManager.getInstance().getImageCache());
            ((MailAdapter) adapter).setOnMailActionListener(this);
            list.setOnItemClickListener(this);
        } else {
            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles);
        }
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        if (listPageListener != null) {
            // Runs after the adapter is set, so the listener gets a list that already has its data
            // source.
            listPageListener.onListReady(this, list);
        }
    }

    @Override
    public void onCommandReceived(CommandMessage message) {
        Command command = (Command) message.payload;
        switch (message.code) {
            case 43:
                // a reply from offset 0 (key 94) starts the box again; a further page is added
                if (CardIdParser.parseInt(BaseGameActivity.getParam(command.getParams(), 94), 0) == 0) {
                    mails.clear();
                    askedOffset = 0;
                }
                for (Command child : command.getChildren()) {
                    MailItem mail = new MailItem();
                    mail.mailType = getMailType();
                    mail.parse(child);
                    mails.add(mail);
                }
                if (listPageListener != null) {
                    // Passes the count from key 125 of the reply to the badge, or 0 if the key is
                    // missing.
                    listPageListener.updateBadge(CardIdParser.parseInt(BaseGameActivity.getParam(command.getParams(), 125), 0));
                }
                break;
            case 41:
                // Reply 41 carries one mail; it is shown at once and the list is then redrawn with
                // its new read state.
                showMail(command);
                break;
            case 47:
            case 59:
                // Titles are rebuilt from scratch on each category reply.
                titles.clear();
                for (Command child : command.getChildren()) {
                    BoardInfo item = new BoardInfo();
                    item.parse(child);
                    titles.add(item.title);
                }
                break;
            default:
                // An unknown code returns early, so it neither redraws the list nor notifies the
                // TabListener.
                return;
        }
        refresh();
        if (tabListener != null) {
            // Tells the tab that this page has bound data, after the redraw.
            tabListener.onItemBound(this);
        }
    }

    /** Marks the mail read and shows it; an inbox mail can be answered. */
    private void showMail(Command command) {
        final int id = CardIdParser.parseInt(BaseGameActivity.getParam(command.getParams(), 3), 0);
        MailItem mail = new MailItem();
        mail.mailType = getMailType();
        mail.parse(command);
        // Matches the mail by id in the loaded list. Clearing hasAttachment means the row's
        // control icon deletes the mail afterwards instead of reading it again.
        for (MailItem item : mails) {
            if (item.id == id) {
                item.read = true;
                item.hasAttachment = false;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(mail.title).setMessage(mail.body)
                .setNegativeButton(R.string.shared_ok, null);
        // Only type -1, the inbox, gets a Reply button; outbox mails show only OK.
        if (getMailType() == -1) {
            builder.setPositiveButton(R.string.shared_reply, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsManager.getInstance().replyMail(id, getMailType());
                }
            });
        }
        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the server for the tapped mail; the answer comes back as reply 41 and is shown by
        // showMail.
        AnalyticsManager.getInstance().readMail(mails.get(position).id, getMailType());
    }

    /** A row's control icon: a mail with a gift is read, which collects it; any other is deleted. */
    @Override
    public void onMailAction(MailItem mail) {
        // Reading a mail that has an attachment is how its gift is collected.
        if (mail.hasAttachment) {
            AnalyticsManager.getInstance().readMail(mail.id, getMailType());
        } else {
            AnalyticsManager.getInstance().deleteMail(mail.id, getMailType());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listPageListener != null) {
            listPageListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // scrolled to the last row of a full page: the next page of the box is asked once
        if (getCategory() == null && firstVisibleItem > 0 && totalItemCount > askedOffset
                && totalItemCount % getPageSize() == 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example with page size 10: 10 rows loaded, askedOffset 0, rows 3 to 9 visible makes
            // 3+7>=10, so offset 10 is asked once. Further scrolls skip because 10>askedOffset
            // fails. The next page makes 20 rows and asks offset 20. A short page, say 15 rows,
            // fails 15%10==0 and paging stops.
            askedOffset = totalItemCount;
            AnalyticsManager.getInstance().requestMails(getMailType(), totalItemCount, getPageSize());
        }
    }
}
