/*
 * Repeats callback.onToggle on the main-thread handler every delay milliseconds while running.
 * Stopping removes the pending post and calls onCancel.
 */
package vn.talribex.apps.ionline.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls the callback's onToggle on the main thread every delay milliseconds while running.
 */
public class DelayTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private final ToggleCallback callback;
    private boolean running;

    public DelayTimer(long delay, ToggleCallback callback) {
        this.delay = delay;
        this.callback = callback;
    }

    public void setRunning(boolean running) {
        // A call with an unchanged state does nothing, so there is never a second post and no
        // repeated onCancel.
        if (running == this.running) {
            return;
        }
        this.running = running;
        if (running) {
            handler.postDelayed(this, delay);
        } else {
            handler.removeCallbacks(this);
            callback.onCancel();
        }
    }

    @Override
    public void run() {
        // A tick that fires after stopping does nothing and is not rescheduled.
        if (running) {
            callback.onToggle();
            handler.postDelayed(this, delay);
        }
    }
}
