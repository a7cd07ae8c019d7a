/*
 * Stores the save-account choice from its dialog in the given preferences, then quits the game
 * through HomeActivity.
 */
package vn.talribex.apps.ionline.activity;

import android.content.SharedPreferences;

import vn.talribex.apps.ionline.util.dialog.SaveAccountDialog;

/**
 * Keeps the save-account choice and quits the game.
 */
final class SaveAccountListener implements SaveAccountDialog.OnSaveListener {
    private final HomeActivity activity;
    private final SharedPreferences preferences;

    SaveAccountListener(HomeActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onSave(boolean saveAccount) {
        // apply updates the preferences in memory at once and writes to disk in the background, so
        // the choice is kept before the quit that follows.
        preferences.edit().putBoolean("save_account_key", saveAccount).apply();
        HomeActivity.quitGame(activity);
    }
}
