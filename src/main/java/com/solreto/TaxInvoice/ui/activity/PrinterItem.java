/*
 * Row model for the printer list: a display name and a drawable resource id that
 * PrinterListAdapter draws as the row's radio-button image.
 */
package com.solreto.TaxInvoice.ui.activity;

class PrinterItem {
	final ChoosePrinterActivity activity;

	PrinterItem(ChoosePrinterActivity activity) {
		this.activity = activity;
	}

	String name;
	int iconRes;

	public String getName() {
		return this.name;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconRes() {
		return this.iconRes;
	}
}
