/*
 * Opens the invoice-cancel screen for the invoice shown in InvoiceInfoActivity, copying that
 * activity's code, number and invoice data into the Intent.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * 废票按钮监听
 */
class InvoiceInfoInvalidClickListener implements View.OnClickListener{

	final InvoiceInfoActivity activity;

	InvoiceInfoInvalidClickListener(InvoiceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		try{
			Intent intent = new Intent(activity,InvoiceInvalidActivity.class);
			intent.putExtra("code", activity.code);
			intent.putExtra("number", activity.number);
			intent.putExtra("invoiceInfo", activity.invoiceInfo);
			
			// With no flag, only the time is added; with a flag, the flag and the separate invoice
			// code and number are sent instead of the time.
			if(TextUtils.isEmpty(activity.flag)){
				intent.putExtra("time", activity.timeIntent);
			}else{
				intent.putExtra("flag", activity.flag);
				intent.putExtra("invoiceCode", activity.invoiceCode);
				intent.putExtra("invoiceNumber", activity.invoiceNumber);
			}
			
			
			// Request code 0 lets the info activity recognise the cancel screen's result when it
			// returns.
			activity.startActivityForResult(intent, 0);
		}catch(Exception e){
			// Any failure while building or starting the Intent is only logged under the
			// activity's tag.
			Log.e(activity.tag, e.getMessage(), e);
		}

	}
}
