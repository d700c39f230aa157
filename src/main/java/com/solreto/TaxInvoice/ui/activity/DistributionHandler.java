/*
 * Turns message codes from worker threads into UI changes on the distribution screen: 0 opens a
 * loading dialog, 1 closes the entry dialog and refreshes both lists, and -1 shows a service
 * error.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.result.ServiceResult;

class DistributionHandler extends Handler {
	final OverrateDistributionActivity activity;

	DistributionHandler(final OverrateDistributionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		// Every message first closes a visible progress dialog, so code 0 replaces an old dialog
		// instead of stacking another.
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}

		switch (msg.what) {
		case 0:
			activity.progressDialog = AppUtils.showProgressDialog(activity, true, "正在加载，请稍候...");
			break;
		case 1:
			if (activity.dialog != null && activity.dialog.getDialog().isShowing()) {
				activity.dialog.getDialog().dismiss();
			}
			activity.showToast(activity.getString(R.string.common_toast_message_load_done), 0, 1);

			// 刷新ListView
			activity.unallocatedAdapter.notifyDataSetChanged();
			activity.allocatedAdapter.notifyDataSetChanged();
			break;

		case -1:
			// Code -1 requires msg.obj to be a ServiceResult, or this cast throws.
			ServiceResult tagServiceResult = (ServiceResult) msg.obj;
			activity.showToast(tagServiceResult.message, 0, 0);
			break;
		default:
			break;
		}
	}
}
