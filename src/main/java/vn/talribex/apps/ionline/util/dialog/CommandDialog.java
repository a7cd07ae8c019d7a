/*
 * Shows the text from a server command's parameters and hands the command to the listener when the
 * positive button is pressed.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.protocol.ConfigKeys;

/**
 * Shows the message a server command carries (key 2); yes hands the command to the listener.
 */
public class CommandDialog extends AppDialog {
    public interface OnCommandListener {
        void onCommandConfirmed(Command command);
    }

    private final Command command;
    private OnCommandListener listener;

    public CommandDialog(Context context, Command command) {
        super(context, context.getString(R.string.notify_label));
        this.command = command;
        // The parameter is looked up under the key ConfigKeys holds at index 2.
        setMessage(command.getParams().get(ConfigKeys.getInstance().get(2)));
        setButtons(null, null, null);
    }

    public void setListener(OnCommandListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onPositive() {
        if (listener != null) {
            listener.onCommandConfirmed(command);
        }
        // The dialog closes even when no listener is set.
        return true;
    }
}
