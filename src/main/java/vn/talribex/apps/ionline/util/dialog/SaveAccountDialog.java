/*
 * An exit confirmation with a save-account check box placed in the content area. Its positive
 * button carries the exit label. Pressing it reports the box's state to the listener and closes
 * the dialog.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.widget.CheckBox;

import danhbai.bigkool.tienlenmiennam.R;

/**
 * Asks before leaving the game, with a check box for keeping the account on this device.
 */
public class SaveAccountDialog extends AppDialog {
    public interface OnSaveListener {
        void onSave(boolean saveAccount);
    }

    private final CheckBox saveAccount;
    private OnSaveListener listener;

    public SaveAccountDialog(Context context) {
        super(context, context.getString(R.string.exits_label));
        setMessage(context.getString(R.string.shared_exit_question));
        saveAccount = new CheckBox(context);
        saveAccount.setText(R.string.shared_save_account);
        content.addView(saveAccount);
        setButtons(context.getString(R.string.exits_label), null, null);
    }

    /**
     * The box starts unchecked unless this is called.
     */
    public void setSaveAccountChecked(boolean checked) {
        saveAccount.setChecked(checked);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onPositive() {
        if (listener != null) {
            // The state is read when the button is pressed, so changes made by the user after
            // opening count.
            listener.onSave(saveAccount.isChecked());
        }
        return true;
    }
}
