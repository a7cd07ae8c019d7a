package vn.talribex.apps.ionline.util.dialog;

import vn.talribex.apps.ionline.manager.AnalyticsManager;

/**
 * Shows or hides the waiting progress over the screen that receives the server's replies.
 */
public class ProgressController {
    private static final ProgressController INSTANCE = new ProgressController();

    public static ProgressController getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            ConnectionManager.getInstance().showProgress(AnalyticsManager.getInstance().getScreen());
        } else {
            ConnectionManager.getInstance().hideProgress();
        }
    }
}
