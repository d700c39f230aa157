package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

/**
 * 消息的链接图标。The message carries no link, so there is nothing to open.
 */
class LinkClickListener implements View.OnClickListener {
	final Login_ListView_MessageInfo_Dialog dialog;

	LinkClickListener(Login_ListView_MessageInfo_Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	}
}
