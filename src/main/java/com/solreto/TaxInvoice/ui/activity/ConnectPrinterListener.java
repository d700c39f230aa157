/*
 * Dialog button handler that opens the printer device list for the red-invoice print flow. It
 * reaches the activity through the RedPrintClickListener that created it, and the chosen device
 * comes back to that activity under request code 1.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.solreto.TaxInvoice.print.DeviceListActivity;

class ConnectPrinterListener implements DialogInterface.OnClickListener  {
	final RedPrintClickListener clickListener;

	ConnectPrinterListener(RedPrintClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent serverIntent = new Intent();
		serverIntent.setClass(clickListener.activity, DeviceListActivity.class);
		clickListener.activity.startActivityForResult(serverIntent, 1);
	}

}
