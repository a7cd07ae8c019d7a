package vn.talribex.apps.ionline.adapter;

import vn.talribex.apps.ionline.entity.MailItem;

/**
 * Told when a row's control icon is tapped: delete the mail, or collect its attachment.
 */
public interface MailActionListener {
	void onMailAction(MailItem mail);
}
