/*
 * Turns message codes into UI changes on the back-space screen: 0 opens a wait dialog, 1 reports
 * the outcome held in activity.request, and -1 shows a service error; any visible progress dialog
 * is closed first for every code.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.result.ServiceResult;

class OverrateHandler extends Handler {
	final OverrateBackSpaceActivity activity;

	OverrateHandler(final OverrateBackSpaceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 0:
			this.activity.progressDialog = AppUtils.showProgressDialog(this.activity, false,
					this.activity.getString(R.string.common_wating));
			break;
		case 1:
			// Code 1 needs activity.request and its status set before it is sent; only "ok" closes
			// the entry dialog and refreshes the list, "3", "err" and "4" show the server message,
			// and any other status does nothing.
			if (activity.request.status.equals("ok")) {
				if (activity.dialog != null)
					activity.dialog.getDialog().dismiss();
				activity.showToast(activity.getString(R.string.common_error_msg_opertion_success), 1, 0);
				// 刷新ListView
				activity.adapter.notifyDataSetChanged();
			} else if (activity.request.status.equals("3")) {
				activity.showToast(activity.request.message, 0, 0);
			} else if (activity.request.status.equals("err")) {
				activity.showToast(activity.request.message, 0, 0);
			} else if (activity.request.status.equals("4")) {
				activity.showToast(activity.request.message, 0, 0);
			}

			break;
		case -1:
			ServiceResult tagServiceResult = (ServiceResult) msg.obj;
			activity.showToast(tagServiceResult.message, 1, 0);
			break;
		default:
			break;
		}
	}
}
