/*
 * Item listener for the empty list; taps on its rows do nothing.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 空列表监听器
 */
class IssuingEmptyItemClickListener implements AdapterView.OnItemClickListener{

	final InvoiceIssuingActivity activity;

	IssuingEmptyItemClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

	}
}
