/*
 * Click handler that stores a row position and, only when clicked, reads the PeriodRecord at that
 * position from the adapter and opens the activity's allocation dialog for it.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.invoice.model.PeriodRecord;

class PermissionAllocationClickListener implements View.OnClickListener {
	final PermissionAllocationAdapter adapter;
	private final int position;
	
	PermissionAllocationClickListener(PermissionAllocationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		PeriodRecord record = (PeriodRecord) adapter.getItem(position);
		adapter.activity.showAllocationDialog(record);
	}

}
