/*
 * Closes the printer chooser by finishing ChoosePrinterActivity when the bound view is clicked.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class PrinterBackClickListener implements View.OnClickListener {
	final ChoosePrinterActivity activity;

	PrinterBackClickListener(ChoosePrinterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
