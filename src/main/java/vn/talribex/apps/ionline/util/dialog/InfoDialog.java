/*
 * Shows the app name as the title and the installed version name in the message.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

import danhbai.bigkool.tienlenmiennam.R;

/**
 * Shows the app name and its version.
 */
public class InfoDialog extends AppDialog {
    public InfoDialog(Context context) {
        super(context, context.getString(R.string.app_name));
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup of this app's own package is not expected to fail; "?" is shown if it
            // does.
            version = "?";
        }
        setMessage(context.getString(R.string.shared_version, version));
        setButton(BUTTON_POSITIVE, context.getString(R.string.shared_ok), (OnClickListener) null);
    }
}
