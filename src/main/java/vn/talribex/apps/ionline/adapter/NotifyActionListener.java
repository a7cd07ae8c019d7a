package vn.talribex.apps.ionline.adapter;

/**
 * Handed to NotifyAdapter by the screen that shows the notifications; the rows call nothing on it
 * yet.
 */
interface NotifyActionListener {
}
