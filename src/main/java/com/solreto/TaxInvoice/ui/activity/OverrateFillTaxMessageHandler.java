/*
 * Receives worker-thread results for the fill-tax screen on the handler's looper and turns them
 * into UI feedback. Each handled code first closes the progress dialog if it is showing. Code -1
 * carries an error text, and 1 carries a ServiceResult from the query or submit thread. Code 3
 * signals a generic failure, and 4 refreshes cdeAdapter and shows a load-done toast.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.result.ServiceResult;

class OverrateFillTaxMessageHandler extends Handler {
    final OverrateFillTaxActivity activity;

    OverrateFillTaxMessageHandler(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ServiceResult result;
        switch (msg.what) {
            // The submit thread sends this with the exception message as obj; a null message shows
            // no toast.
            case -1:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (msg.obj != null) {
                    Log.i(activity.logTag, msg.obj.toString());
                    activity.showToast(msg.obj.toString(), 1, 0);
                    return;
                }
                return;
            case 1:
                result = (ServiceResult) msg.obj;
                // progressDialog is expected to be non-null here, because the search and save
                // listeners set it before starting the thread that posts 1.
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // The toast differs by status, but the dialog shows result.message either way; for
                // example, a non-ok status gives both a toast and a dialog with the same text.
                if ("ok".equals(result.status)) {
                    activity.showToast("显示结果", 1, 0);
                } else {
                    activity.showToast(result.message, 1, 0);
                }
                activity.showMessageDialog(result.message);
                return;
            case 3:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showToast(activity.getString(R.string.common_error_msg_opertion_failure), 0, 0);
                return;
            case 4:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.cdeAdapter.notifyDataSetChanged();
                activity.showToast(activity.getString(R.string.common_toast_message_load_done), 0, 1);
                return;
            default:
                return;
        }
    }
}
