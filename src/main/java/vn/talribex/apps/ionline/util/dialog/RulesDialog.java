/*
 * A single multi-line comment field whose trimmed text is sent as feedback when the send button is
 * pressed.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * The "send comment" form of the home menu: the typed comment goes to the server.
 */
public class RulesDialog extends AppDialog {
    private final EditText comment;

    public RulesDialog(Context context) {
        super(context, context.getString(R.string.send_comment));
        comment = addInput(R.string.shared_comment_hint, null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        comment.setMinLines(3);
        setButtons(context.getString(R.string.shared_send), null, null);
    }

    @Override
    protected boolean onPositive() {
        // Trimming first means whitespace alone counts as empty and keeps the dialog open.
        String text = comment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast(R.string.shared_fill_all);
            return false;
        }
        // Returning true closes the form only after the text has been handed off.
        AnalyticsManager.getInstance().sendFeedback(text);
        return true;
    }
}
