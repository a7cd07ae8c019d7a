package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.widget.EditText;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * Old password, new password and its repeat; sent only when the new one is given, has at least
 * MIN_LENGTH characters and the repeat matches. The old one is empty while none was ever set.
 */
public class ChangePasswordDialog extends AppDialog {
    private static final int MIN_LENGTH = 6;
    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText repeatPassword;

    public ChangePasswordDialog(Context context) {
        super(context, context.getString(R.string.change_password));
        oldPassword = addPasswordInput(R.string.shared_old_password);
        newPassword = addPasswordInput(R.string.shared_new_password);
        repeatPassword = addPasswordInput(R.string.shared_repeat_password);
        setButtons(null, null, null);
    }

    @Override
    protected boolean onPositive() {
        String old = oldPassword.getText().toString();
        String updated = newPassword.getText().toString();
        if (updated.length() == 0) {
            toast(R.string.shared_fill_all);
        } else if (updated.length() < MIN_LENGTH) {
            toast(R.string.shared_password_short);
        } else if (!updated.equals(repeatPassword.getText().toString())) {
            toast(R.string.shared_password_mismatch);
        } else {
            AnalyticsManager.getInstance().changePassword(old, updated);
            return true;
        }
        return false;
    }
}
