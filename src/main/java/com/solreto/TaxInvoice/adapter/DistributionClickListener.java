/*
 * Click handler that keeps the ItemRow given at construction and, on click, asks the adapter's
 * activity to show the distribution dialog for exactly that record.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.invoice.model.ItemRow;

class DistributionClickListener implements View.OnClickListener {
	final OverrateBackSpaceAdapter adapter;
	private final ItemRow item;

	DistributionClickListener(OverrateBackSpaceAdapter adapter, ItemRow item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		adapter.activity.showDistributionDialog(item);
	}
}
