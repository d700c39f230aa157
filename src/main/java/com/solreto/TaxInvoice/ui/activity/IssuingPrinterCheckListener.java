/*
 * Runs when the user confirms the invoice numbers. It checks the printer connection state before
 * starting the save, and starts the save thread directly only when the state is 3.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.util.AppUtils;

/**
 * 检查打印机连接
 */
class IssuingPrinterCheckListener implements DialogInterface.OnClickListener{

	final IssuingSubmitClickListener submitListener;

	IssuingPrinterCheckListener(IssuingSubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other state opens a warning with three buttons: continue without printing, cancel,
		// or connect a printer.
		if(BluetoothService.connectionState!=3){
			AlertDialog.Builder builder = new AlertDialog.Builder(submitListener.activity);
			builder.setTitle(R.string.prompt);
			builder.setMessage("您未连接打印机，将不能进行打印，是否继续？");
			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.setPositiveButton("继续", new IssuingPrinterContinueListener(this));
			builder.setNegativeButton("取消", new IssuingDialogCancelListener(this));
			builder.setNeutralButton("连接打印机", new IssuingConnectPrinterListener(this));
			builder.show();
		}else{
			// The progress dialog is stored on the activity before the thread starts, so
			// IssuingResultHandler can dismiss it.
			submitListener.activity.progressDialog = AppUtils.showProgressDialog(submitListener.activity, true, "正在加载数据，请稍后...");
			new InvoiceIssuingSaveThread(submitListener.activity).start();
		}
	}

}
