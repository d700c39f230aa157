/*
 * Turns numbered messages from worker threads into UI changes for MonthLimitMoneyRallbackActivity.
 * Message 1 opens a progress dialog and stores it in the activity. Messages 2 and 4 close it and
 * act on the activity's request.status, and 3 closes it and shows a generic failure toast.
 * Messages 2 to 4 therefore need a 1 sent earlier, or progressDialog may be null.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;

class MonthLimitRallbackHandler extends Handler {

	final MonthLimitMoneyRallbackActivity activity;

	MonthLimitRallbackHandler(MonthLimitMoneyRallbackActivity _activity) {
		super();
		this.activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// The final false makes the dialog non-cancelable, so only a later message can
				// close it.
				activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.prompt),
						activity.getString(R.string.common_dialog_message_loading), false, false);
				break;
					
			case 2: /* 操作成功 */
				activity.progressDialog.dismiss();
				final String code = activity.request.status;
				// Status "ok" closes any open dialog fragment, refreshes the adapter and shows a
				// success toast. "3", "err" and "4" show the server message. Any other status
				// shows nothing, and a null status throws.
				if (code.equals("ok")) {
					if (activity.dialog != null) {
						activity.dialog.getDialog().dismiss();
					}

					activity.adapter.notifyDataSetChanged();
					activity.showToast(activity.getString(R.string.common_error_msg_opertion_success), 0, 1);
				} else if (code.equals("3")) {
					activity.showToast(activity.request.message, 0, 0);
				} else if (code.equals("err")) {
					activity.showToast(activity.request.message, 0, 0);
				} else if (code.equals("4")) {
					activity.showToast(activity.request.message, 0, 0);
				}
				break;
				
			case 3: /* 操作失败 */
				activity.progressDialog.dismiss();
                activity.showToast(activity.getString(R.string.common_error_msg_opertion_failure), 0, 0);
				break;
				
			case 4: /* 刷新列表 */
				activity.progressDialog.dismiss();
				if (activity.request.status.equals("ok")) {
					if (activity.dialog != null) {
						activity.dialog.getDialog().dismiss();
					}
					// Unlike case 2, success here reloads the data through loadAsync instead of
					// only notifying the adapter.
					activity.loadAsync();
				} else if (activity.request.status.equals("3")) {
					activity.showToast(activity.request.message, 0, 0);
				} else if (activity.request.status.equals("err")) {
					activity.showToast(activity.request.message, 0, 0);
				} else if (activity.request.status.equals("4")) {
					activity.showToast(activity.request.message, 0, 0);
				}
				break;
		}
	}
}
