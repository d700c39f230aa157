/*
 * Continues the save without a connected printer. It shows the progress dialog and starts
 * InvoiceIssuingSaveThread, as the connected branch of IssuingPrinterCheckListener does.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

import com.solreto.TaxInvoice.util.AppUtils;

/**
 * 继续打印
 */
class IssuingPrinterContinueListener implements DialogInterface.OnClickListener{

	final IssuingPrinterCheckListener printerCheckListener;

	IssuingPrinterContinueListener(IssuingPrinterCheckListener printerCheckListener) {
		this.printerCheckListener = printerCheckListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		printerCheckListener.submitListener.activity.progressDialog = AppUtils.showProgressDialog(printerCheckListener.submitListener.activity, true, "正在加载数据，请稍后...");
		new InvoiceIssuingSaveThread(printerCheckListener.submitListener.activity).start();
	}

}
