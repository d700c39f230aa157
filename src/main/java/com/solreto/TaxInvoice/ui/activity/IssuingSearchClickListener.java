package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 搜索按钮监听器
 * 
 * 
 */
class IssuingSearchClickListener implements View.OnClickListener {

	final InvoiceIssuingActivity activity;

	IssuingSearchClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the company dialog with the raw payer text, untrimmed and possibly empty.
		activity.showAutocomplete(activity.payerEdit.getText().toString());
	}
}
