/*
 * Click handler that closes the red-invoice activity by calling finish on it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class RedFinishClickListener implements View.OnClickListener{
	final InvoiceRedActivity activity;

	RedFinishClickListener(InvoiceRedActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
