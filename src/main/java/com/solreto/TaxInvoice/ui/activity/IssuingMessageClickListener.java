/*
 * Hides the unread-message count and opens the message screen.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 消息监听
 */
class IssuingMessageClickListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingMessageClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageCountText.setVisibility(View.GONE);
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

}
