/*
 * Negative button of the no-printer prompt; clicking it does nothing beyond the dialog closing, so
 * no reversal starts.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

class PrintCancelListener implements DialogInterface.OnClickListener {
	final RedPrintClickListener clickListener;

	PrintCancelListener(RedPrintClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
