/*
 * Click handler for the red-invoice button. It checks the lengths of the four code and number
 * fields, then either starts RedInvoiceThread at once or, when no printer is connected, asks first
 * with a three-button dialog.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;

class RedPrintClickListener implements View.OnClickListener {
	/**
	 * The three dialog listeners receive this object and reach the activity through this field.
	 */
	final InvoiceRedActivity activity;

	RedPrintClickListener(InvoiceRedActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try{
			String oldCode = activity.oldCodeEdit.getText().toString();
			String oldNumber = activity.oldNumberEdit.getText().toString();
			String newCode = activity.newCodeEdit.getText().toString();
			String newNumber = activity.newNumberEdit.getText().toString();
			// Lengths are checked after trimming: codes must be 12 characters and numbers 8. The
			// first failure shows a message, focuses that field and stops; for example, an
			// 11-character code fails here.
			if(oldCode.trim().length() != 12){
				DialogUtils.showMessageDialog(activity, "原发票代码长度不正确！");
				activity.oldCodeEdit.requestFocus();
				return;
			}
			if(oldNumber.trim().length() != 8){
				DialogUtils.showMessageDialog(activity, "原发票号码长度不正确！");
				activity.oldNumberEdit.requestFocus();
				return;
			}
			if(newCode.trim().length() != 12){
				DialogUtils.showMessageDialog(activity, "发票代码长度不正确！");
				activity.newCodeEdit.requestFocus();
				return;
			}
			if(newNumber.trim().length() != 8){
				DialogUtils.showMessageDialog(activity, "发票号码长度不正确！");
				activity.newNumberEdit.requestFocus();
				return;
			}
			// 3: printer connected
			if(BluetoothService.connectionState != 3){
				// The buttons lead to continue without printing, cancel, or connect a printer.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.prompt);
				builder.setMessage("您未连接打印机，将不能进行打印，是否继续？");
				builder.setIcon(R.drawable.alert_dialog_icon);
				builder.setPositiveButton("继续", new PrintContinueListener(this));
				builder.setNegativeButton("取消", new PrintCancelListener(this));
				builder.setNeutralButton("连接打印机", new ConnectPrinterListener(this));
				builder.show();
			}else{
				activity.progressDialog = AppUtils.showProgressDialog(activity, true, "正在加载数据，请稍后...");
				new RedInvoiceThread(activity).start();
			}
		}catch(Exception ex){
			// Exceptions are only printed, so the user gets no message.
			ex.printStackTrace();
		}
	}
	

}
