/*
 * Click handler for invalidating a server invoice. It copies the code and number inputs into the
 * activity and refuses with a toast if either is empty. Otherwise it shows a loading dialog and
 * starts SearchMoreInvalidThread, which calls the activity's queryInvalid off the main thread.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 * 作废服务端发票
 * 
 */
class SearchMoreInvalidListener implements View.OnClickListener {
	final InvoiceSearchMoreActivity activity;
	
	SearchMoreInvalidListener(InvoiceSearchMoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try{
			activity.code = activity.codeEdit.getText().toString();
    		activity.number = activity.numberEdit.getText().toString();
    		if(TextUtils.isEmpty(activity.code) || TextUtils.isEmpty(activity.number)){
    			activity.showToast(activity.getString(R.string.invoice_search_more_condition_notnull), Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
    			return;
    		}
    		//进度对话框
    		activity.progressDialog = new ProgressDialog(activity);
        	activity.progressDialog.setMessage(activity.getString(R.string.common_dialog_message_loading));
        	// The dialog is stored on the activity and shown before the thread starts, so the
        	// handler can dismiss it when the result arrives.
        	activity.progressDialog.show();
        	//子线程中
			new SearchMoreInvalidThread(this).start();
		}catch(Exception ex){
			// Setup errors are logged and shown as an exception dialog with code 1037.
			Log.e(activity.tag, ex.getMessage(), ex);
			DialogUtils.showExceptionDialog(activity, "1037", "发票作废操作失败.", ex);
		}
	 }
}
