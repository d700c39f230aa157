/*
 * Turns worker-thread events for PermissionsMaintenanceActivity into UI updates on the handler's
 * looper. Code 1 opens a loading dialog, and codes 2, 3 and 4 close it. Code 3 reports a generic
 * failure, while 2 and 4 read the status the worker left in requestParams. On ok, 2 refreshes both
 * the number and store adapters and 4 restarts the load task.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;

class PermissionsMaintenanceHandler extends Handler {
    final PermissionsMaintenanceActivity activity;

    PermissionsMaintenanceHandler(PermissionsMaintenanceActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String submitResult;
        switch (msg.what) {
            case 1:
                // The load and submit threads send 1 before their work, so progressDialog is set
                // before a later code dismisses it.
                activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.prompt), activity.getString(R.string.common_dialog_message_loading), false, false);
                return;
            case 2:
                activity.progressDialog.dismiss();
                submitResult = activity.requestParams.status;
                // A non-ok status returns early with the entry dialog still open. Statuses 3, err
                // and 4 show the server message as a toast, and other values show nothing.
                if (!submitResult.equals("ok")) {
                    if (submitResult.equals("3")) {
                        activity.showToast(activity.requestParams.message, 0, 0);
                        return;
                    } else if (submitResult.equals("err")) {
                        activity.showToast(activity.requestParams.message, 0, 0);
                        return;
                    } else if (submitResult.equals("4")) {
                        activity.showToast(activity.requestParams.message, 0, 0);
                        return;
                    } else {
                        return;
                    }
                }
                if (activity.dialog != null) {
                    activity.dialog.getDialog().dismiss();
                }
                // Both adapters are notified, so either list reflects the changed data.
                activity.numberAdapter.notifyDataSetChanged();
                activity.storeAdapter.notifyDataSetChanged();
                activity.showToast(activity.getString(R.string.common_error_msg_opertion_success), 0, 1);
                return;
            case 3:
                activity.progressDialog.dismiss();
                activity.showToast(activity.getString(R.string.common_error_msg_opertion_failure), 0, 0);
                return;
            case 4:
                activity.progressDialog.dismiss();
                submitResult = activity.requestParams.status;
                if (!submitResult.equals("ok")) {
                    if (submitResult.equals("3")) {
                        activity.showToast(activity.requestParams.message, 0, 0);
                        return;
                    } else if (submitResult.equals("err")) {
                        activity.showToast(activity.requestParams.message, 0, 0);
                        return;
                    } else if (submitResult.equals("4")) {
                        activity.showToast(activity.requestParams.message, 0, 0);
                        return;
                    } else {
                        return;
                    }
                }
                if (activity.dialog != null) {
                    activity.dialog.getDialog().dismiss();
                }
                // Success here reloads from the server instead of only refreshing the adapters as
                // message 2 does.
                activity.startLoadTask();
                return;
            default:
                return;
        }
    }
}
