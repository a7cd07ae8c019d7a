package vn.talribex.apps.ionline.activity;

/**
 * Shows the level progress (percent) on the home screen's wheel.
 */
final class ProgressUpdater implements Runnable {
    private final HomeActivity activity;
    private final int progress;

    ProgressUpdater(HomeActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.progressWheel.setProgress(progress);
        activity.progressWheel.setText(progress + "%");
    }
}
