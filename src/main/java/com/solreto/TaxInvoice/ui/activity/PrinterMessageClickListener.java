/*
 * Opens MessageActivity from the printer chooser; if starting it fails, the error is printed and
 * swallowed instead of crashing the click.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class PrinterMessageClickListener implements View.OnClickListener {
	final ChoosePrinterActivity activity;

	PrinterMessageClickListener(ChoosePrinterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		try {
			intent = new Intent(this.activity, MessageActivity.class);
			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
