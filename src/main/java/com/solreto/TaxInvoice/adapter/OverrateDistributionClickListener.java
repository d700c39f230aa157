/*
 * Click handler bound per row; it keeps the ItemRow it was built with and passes that same record
 * to the activity's showDistributionDialog.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.invoice.model.ItemRow;

class OverrateDistributionClickListener implements View.OnClickListener {
	final OverrateDistributionAdapter adapter;
	private final ItemRow item;
	OverrateDistributionClickListener(OverrateDistributionAdapter adapter,  ItemRow item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		adapter.activity.showDistributionDialog(item);
	}
	

}
