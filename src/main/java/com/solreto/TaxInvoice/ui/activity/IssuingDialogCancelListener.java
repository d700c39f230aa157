/*
 * Cancel button of the no-printer warning; the AlertDialog closes on its own, so no save is
 * started.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 取消打印
 */
class IssuingDialogCancelListener implements DialogInterface.OnClickListener{

	final IssuingPrinterCheckListener printerCheckListener;

	IssuingDialogCancelListener(IssuingPrinterCheckListener printerCheckListener) {
		this.printerCheckListener = printerCheckListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
