/*
 * Holds the radio button and name view of one inflated printer row, stored in the row's tag by
 * PrinterListAdapter.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.RadioButton;
import android.widget.TextView;

class PrinterViewHolder {
	final ChoosePrinterActivity activity;

	PrinterViewHolder(ChoosePrinterActivity activity) {
		this.activity = activity;
	}

	public RadioButton radioButton;
	public TextView nameView;

}
