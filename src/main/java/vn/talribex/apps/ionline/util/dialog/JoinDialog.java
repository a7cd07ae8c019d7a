package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.model.JoinRequest;
import vn.talribex.apps.ionline.ui.PageListener;

/**
 * Asks before joining a board. On yes the join goes back to the listener without a room name,
 * which it requests at once.
 */
public class JoinDialog extends AppDialog {
    private final JoinRequest request;
    private PageListener listener;

    public JoinDialog(JoinRequest request, Context context) {
        super(context, request.roomName);
        this.request = request;
        setMessage(context.getString(R.string.shared_join_question, request.roomName, String.valueOf(request.chip)));
        setButtons(null, null, null);
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onPositive() {
        if (listener != null) {
            listener.joinBoard(request.chip, request.roomId, request.minChips, request.maxChips, null);
        }
        return true;
    }
}
