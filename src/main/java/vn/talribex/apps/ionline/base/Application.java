/*
 * Holds the process-wide Application instance and seeds AppConfig and the image loader from
 * resources in onCreate. BaseGameActivity adds each screen to screens when it is created and
 * removes it when it is destroyed, so quit can finish every open screen. The first screen to gain
 * focus calls onFirstScreenShown, which requests the notifications once per process.
 */
package vn.talribex.apps.ionline.base;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.manager.AnalyticsManager;

public class Application extends android.app.Application {
    /**
     * Null until onCreate runs, so before then getInstance returns null and getGameName fails.
     */
    private static Application instance;
    /** Live screens, kept by BaseGameActivity so quit can close them all. */
    final List<Activity> screens = new ArrayList<>();
    private boolean firstShown;

    public static Application getInstance() {
        return instance;
    }

    /** Throws ArrayIndexOutOfBoundsException for an id without a name. */
    public static String getGameName(int gameId) {
        return instance.getResources().getStringArray(R.array.core_game_names)[gameId];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppConfig.freeChipUrl = getString(R.string.free_chip_url);
        // freeChipEnabled is false exactly when the free_chip_url resource is empty.
        AppConfig.freeChipEnabled = AppConfig.freeChipUrl.length() > 0;
        AppConfig.freeChipText = getString(R.string.free_chip);
        AppConfig.suggestTopupText = getString(R.string.home_suggest_topup);
    }

    /** The notifications are fetched once, when the first screen is up. */
    public void onFirstScreenShown() {
        // The flag makes only the first call per process send the request; later calls do nothing.
        if (!firstShown) {
            firstShown = true;
            AnalyticsManager.getInstance().requestNotifications();
        }
    }

    public void quit() {
        // A copy is iterated so that screens removing themselves from the list in onDestroy cannot
        // disturb the loop.
        for (Activity screen : new ArrayList<>(screens)) {
            screen.finish();
        }
        AnalyticsManager.getInstance().close();
    }
}
