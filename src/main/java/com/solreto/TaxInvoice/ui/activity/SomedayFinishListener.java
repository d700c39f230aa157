/*
 * Click handler that closes the day-list activity by calling finish on it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

//页面结束
class SomedayFinishListener implements View.OnClickListener {
	final InvoiceSomedayListActivity activity;
	
	SomedayFinishListener(InvoiceSomedayListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	 }
}
