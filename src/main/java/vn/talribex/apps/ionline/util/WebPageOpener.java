package vn.talribex.apps.ionline.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.base.Application;

/**
 * Opens a page of the game's web site (base address: string shared_web_base) in the browser.
 */
public final class WebPageOpener {
    private WebPageOpener() {
    }

    /** title heads the browser chooser. */
    public static void open(String title, String page, Activity activity) {
        Uri uri = Uri.parse(activity.getString(R.string.shared_web_base) + page);
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), title));
    }

    /** The rules of one game; finishAfter closes the activity once the page is opened. */
    public static void openRules(int gameId, boolean finishAfter, Activity activity) {
        open(Application.getGameName(gameId), "luat-choi-" + gameId, activity);
        if (finishAfter) {
            activity.finish();
        }
    }
}
