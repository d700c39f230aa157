/*
 * Closes the cancel screen without submitting, so nothing is sent and no result is set.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 取消监听
 */
class InvoiceInvalidCancelListener implements View.OnClickListener{

	final InvoiceInvalidActivity activity;

	InvoiceInvalidCancelListener(InvoiceInvalidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
