/*
 * Continue button of the no-printer prompt. It shows a progress dialog on the red-invoice activity
 * and starts RedInvoiceThread, the same path taken when a printer is connected.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

import com.solreto.TaxInvoice.util.AppUtils;

class PrintContinueListener implements DialogInterface.OnClickListener {
	final RedPrintClickListener clickListener;

	PrintContinueListener(RedPrintClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.activity.progressDialog = AppUtils.showProgressDialog(clickListener.activity, true, "正在加载数据，请稍后...");
		new RedInvoiceThread(clickListener.activity).start();
	}

}
