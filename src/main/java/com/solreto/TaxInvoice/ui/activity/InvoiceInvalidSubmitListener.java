/*
 * Handles the submit button on the cancel screen. It shows a cancelable progress dialog, then runs
 * the cancel request on a background thread.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.solreto.TaxInvoice.R;

/**
 * 提交监听
 */
class InvoiceInvalidSubmitListener implements View.OnClickListener{

	final InvoiceInvalidActivity activity;

	InvoiceInvalidSubmitListener(InvoiceInvalidActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		try {
			// The dialog is stored on the activity before the thread starts, so
			// InvoiceInvalidHandler can dismiss it when a result arrives.
			activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.prompt),activity.getString(R.string.common_dialog_message_sbumit), false, true);
			// submitInvalid runs off the UI thread so the request does not block the screen.
			new InvoiceInvalidSubmitThread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
