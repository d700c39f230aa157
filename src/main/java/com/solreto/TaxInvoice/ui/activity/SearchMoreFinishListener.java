/*
 * Click handler that closes the more-search activity by calling finish on it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

//按钮点击处理
class SearchMoreFinishListener implements View.OnClickListener {
	final InvoiceSearchMoreActivity activity;
	
	SearchMoreFinishListener(InvoiceSearchMoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	 }
}
