package vn.talribex.apps.ionline.util;

/**
 * Driven by DelayTimer: onToggle on every tick, onCancel when the timer is stopped. onDismiss is
 * for an owner that drops its timer; DelayTimer itself never calls it.
 */
public interface ToggleCallback {
    void onToggle();

    void onCancel();

    void onDismiss();
}
