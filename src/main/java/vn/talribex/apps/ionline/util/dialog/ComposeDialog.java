/*
 * A reply form with recipient, title and a multi-line body. The recipient is prefilled with the
 * answered mail's sender and the title with its title. On send, the recipient and body are checked
 * before the trimmed fields reach the listener.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.entity.MailItem;

/**
 * A mail form, filled with the sender and title of the mail it answers; send hands the fields to
 * the listener once recipient and body are given.
 */
public class ComposeDialog extends AppDialog {
    public interface OnSendListener {
        void onSend(String recipient, String title, String body);
    }

    private final EditText recipient;
    private final EditText title;
    private final EditText body;
    private OnSendListener listener;

    public ComposeDialog(Context context, MailItem mail) {
        super(context, context.getString(R.string.write_email));
        int textType = InputType.TYPE_CLASS_TEXT;
        // mail is dereferenced here, so it must not be null.
        recipient = addInput(R.string.shared_recipient, mail.sender, textType);
        title = addInput(R.string.shared_title, mail.title, textType);
        body = addInput(R.string.shared_body, null, textType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        body.setMinLines(3);
        setButtons(context.getString(R.string.shared_send), null, null);
    }

    public void setListener(OnSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onPositive() {
        String to = recipient.getText().toString().trim();
        String text = body.getText().toString().trim();
        // Both fields are trimmed first, so whitespace alone counts as empty and keeps the form
        // open; an empty title is allowed.
        if (to.length() == 0 || text.length() == 0) {
            toast(R.string.shared_fill_all);
            return false;
        }
        // Without a listener the dialog still closes and nothing is sent.
        if (listener != null) {
            listener.onSend(to, title.getText().toString().trim(), text);
        }
        return true;
    }
}
