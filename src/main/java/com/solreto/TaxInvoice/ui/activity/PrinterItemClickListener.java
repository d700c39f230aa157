/*
 * Moves the single printer selection to the tapped row: it unchecks the row at
 * activity.selectedIndex, checks the tapped one, then records its index.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class PrinterItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePrinterActivity activity;

	PrinterItemClickListener(ChoosePrinterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Any exception is printed and swallowed, and selectedIndex stays unchanged.
		try {
			this.activity.setPrinterChecked(this.activity.selectedIndex,
					false);
			this.activity.setPrinterChecked(position, true);
			this.activity.selectedIndex = position;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
