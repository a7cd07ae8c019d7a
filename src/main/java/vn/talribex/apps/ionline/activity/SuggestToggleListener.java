/*
 * Alternates the top-up suggestion label between two background drawables on each timer tick,
 * flipping the activity's shared suggestHighlighted flag first; cancel and dismiss do nothing.
 */
package vn.talribex.apps.ionline.activity;

import danhbai.bigkool.tienlenmiennam.R;

import vn.talribex.apps.ionline.util.ToggleCallback;

final class SuggestToggleListener implements ToggleCallback {
    final HomeActivity activity;

    SuggestToggleListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onToggle() {
        this.activity.suggestHighlighted = !this.activity.suggestHighlighted;
        this.activity.suggestTopupLabel.setBackgroundResource(this.activity.suggestHighlighted ? R.drawable.nap1 : R.drawable.nap2);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
