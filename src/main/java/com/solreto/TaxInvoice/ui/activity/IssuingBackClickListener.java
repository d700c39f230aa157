/*
 * Closes the issuing screen when the back button is pressed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 返回监听器
 */
class IssuingBackClickListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingBackClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
