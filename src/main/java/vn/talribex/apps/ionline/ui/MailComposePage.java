/*
 * Writes a new mail. The friend button only sends a friend-list request; a later choice arrives
 * through setRecipient. Send checks the fields and passes recipient, title and body to
 * AnalyticsManager. The page ignores server replies.
 */
package vn.talribex.apps.ionline.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import danhbai.bigkool.tienlenmiennam.R;

import vn.talribex.apps.ionline.handler.card.CommandMessage;
import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * The page that writes a new mail: the friend button asks for the friend list, whose dialog fills
 * in the recipient, and send needs a recipient and a body.
 */
public class MailComposePage extends RoomPage implements View.OnClickListener {
    private EditText recipient;
    private EditText title;
    private EditText body;
    private String pendingRecipient;

    /**
     * May run before the views exist; the name is kept in pendingRecipient and copied into the
     * field when initViews runs.
     */
    public void setRecipient(String name) {
        pendingRecipient = name;
        if (recipient != null) {
            recipient.setText(name);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mail_compose;
    }

    @Override
    public void initViews(View view) {
        recipient = (EditText) view.findViewById(R.id.recipient_edit);
        title = (EditText) view.findViewById(R.id.title_edit);
        body = (EditText) view.findViewById(R.id.body_edit);
        // Applies a recipient set before the view was created; when none was set, null leaves the
        // field empty.
        recipient.setText(pendingRecipient);
        setupEditText(recipient);
        setupEditText(title);
        view.findViewById(R.id.friend_button).setOnClickListener(this);
        view.findViewById(R.id.send_button).setOnClickListener(this);
    }

    @Override
    public void onCommandReceived(CommandMessage message) {
    }

    @Override
    public void onClick(View v) {
        // Any click other than the friend button is taken as send.
        if (v.getId() == R.id.friend_button) {
            AnalyticsManager.getInstance().requestFriends();
            return;
        }
        String to = recipient.getText().toString().trim();
        String text = body.getText().toString().trim();
        // Both values are trimmed first, so a recipient or body of only spaces counts as empty;
        // the title may be empty.
        if (to.length() == 0 || text.length() == 0) {
            Toast.makeText(context, R.string.shared_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        AnalyticsManager.getInstance().sendMail(to, title.getText().toString().trim(), text);
        // Only the body is cleared after sending; the recipient and title stay for another mail.
        body.setText(null);
    }
}
