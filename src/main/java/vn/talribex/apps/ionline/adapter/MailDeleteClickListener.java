package vn.talribex.apps.ionline.adapter;

import android.view.View;

import vn.talribex.apps.ionline.entity.MailItem;

/**
 * Hands a tap on a row's control icon to the adapter's MailActionListener, when there is one.
 */
final class MailDeleteClickListener implements View.OnClickListener {
	private final MailAdapter adapter;
	private final MailItem item;

	MailDeleteClickListener(MailAdapter adapter, MailItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onMailAction(item);
		}
	}
}
