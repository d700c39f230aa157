/*
 * Click handler that stores a row position, not a record; on click it fetches whatever item the
 * adapter holds at that position now and passes it to the activity's fallback dialog.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.invoice.model.PeriodRecord;

class ItemButtonListener implements View.OnClickListener {
	final PermissionRallbackAdapter adapter;
	private final int position;
	
	ItemButtonListener(PermissionRallbackAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		PeriodRecord record = (PeriodRecord) adapter.getItem(position);
		adapter.activity.showFallbackDialog(record);
	}

}
