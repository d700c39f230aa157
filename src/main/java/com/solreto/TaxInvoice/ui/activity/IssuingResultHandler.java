/*
 * Receives the outcome of issuing an invoice on the handler's thread. Message 2 means success and
 * offers to issue the next invoice or leave; message 3 means failure and shows the error text.
 * Other codes are ignored, and any exception is swallowed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

/**
 * 开票结果
 */
class IssuingResultHandler extends Handler {

	final InvoiceIssuingActivity activity;

	IssuingResultHandler(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 2:
				try {
					// The progress dialog may be null or already closed, so it is dismissed only
					// when it is showing.
					if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.alert_dialog_icon);
					builder.setTitle(R.string.prompt);
					builder.setMessage(activity.getString(R.string.kaipiao_success));
					// The dialog cannot be cancelled, so the user must choose either the next
					// invoice or exit.
					builder.setCancelable(false);
					builder.setPositiveButton(activity.getString(R.string.next), new IssuingResetConfirmListener(this));
					builder.setNegativeButton(activity.getString(R.string.cancel), new IssuingExitListener(this));
					builder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3:
				if(activity.progressDialog!=null)
					activity.progressDialog.dismiss();
				// msg.obj carries the error text; when it is null only the progress dialog closes.
				if(msg.obj != null)
					activity.showToast(msg.obj.toString(), Toast.LENGTH_LONG, 0);
				break;
			}
		} catch (Exception e) {

		}
	}

}
