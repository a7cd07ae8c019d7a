/*
 * Listens for a pick in the friend dialog and copies the chosen friend's name into the recipient
 * field of the mail compose page held by the activity.
 */
package vn.talribex.apps.ionline.activity;

import vn.talribex.apps.ionline.entity.FriendItem;
import vn.talribex.apps.ionline.ui.MailComposePage;
import vn.talribex.apps.ionline.util.dialog.FriendFragment;

/**
 * Puts the friend picked in the friend dialog into the compose page's recipient field.
 */
final class FriendDialogListener implements FriendFragment.OnFriendSelectedListener {
    private final GlobalMailActivity activity;

    FriendDialogListener(GlobalMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFriendSelected(FriendItem friend) {
        // Takes the page at index 2 to be the compose page; nothing happens when that page is
        // absent or no friend was passed.
        MailComposePage page = (MailComposePage) activity.pages.get(2);
        if (page != null && friend != null) {
            page.setRecipient(friend.name);
        }
    }
}
