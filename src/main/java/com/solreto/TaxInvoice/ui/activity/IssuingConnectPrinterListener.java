/*
 * Opens the device list screen from the no-printer warning so the user can pick a printer.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.solreto.TaxInvoice.print.DeviceListActivity;

/**
 * 连接打印设备
 */
class IssuingConnectPrinterListener implements DialogInterface.OnClickListener{

	final IssuingPrinterCheckListener printerCheckListener;

	IssuingConnectPrinterListener(IssuingPrinterCheckListener printerCheckListener) {
		this.printerCheckListener = printerCheckListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent();
        intent.setClass(printerCheckListener.submitListener.activity, DeviceListActivity.class);     //切换Activity  
        // Request code 1 marks the printer-selection result for the issuing activity.
        printerCheckListener.submitListener.activity.startActivityForResult(intent, 1);

	}

}
