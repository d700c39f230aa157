/*
 * Drives the progress dialog and result toasts of MonthLimitMoneyActivity from the codes sent by
 * its workers. Code 1 opens a non-cancelable loading dialog; 2 and 4 close it and react to
 * activity.request.status; 3 closes it and reports a generic failure. On "ok", code 2 refreshes
 * both adapters in place and shows success, while code 4 reloads the data through loadDataAsync.
 * For both, statuses "3", "err" and "4" show the server message.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

class MonthLimitHandler extends Handler {

    final MonthLimitMoneyActivity activity;

    MonthLimitHandler(MonthLimitMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Kept on the activity because codes 2, 3 and 4 dismiss it without a null check,
                // so code 1 must be handled before any of them.
                activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.prompt),
                        activity.getString(R.string.common_dialog_message_loading), false,
                        false);
                break;
            case 2:
                activity.progressDialog.dismiss();
                String code = activity.request.status;
                if (code.equals("ok")) {
                    // The edit dialog, when present, is closed only on success, so it stays open
                    // after an error.
                    if (activity.dialog != null)
                        activity.dialog.getDialog().dismiss();
                    activity.competenceAdapter.notifyDataSetChanged();
                    activity.competencedAdapter.notifyDataSetChanged();
                    activity.showToast(activity
                            .getString(R.string.common_error_msg_opertion_success), Toast.LENGTH_SHORT, 1);
                } else if (code.equals("3")) {
                    activity.showToast(activity.request.message, Toast.LENGTH_SHORT, 0);
                } else if (code.equals("err")) {
                    activity.showToast(activity.request.message, Toast.LENGTH_SHORT, 0);
                } else if (code.equals("4")) {
                    activity.showToast(activity.request.message, Toast.LENGTH_SHORT, 0);
                }
                break;
            case 3:
                activity.progressDialog.dismiss();
                activity.showToast(activity
                        .getString(R.string.common_error_msg_opertion_failure), Toast.LENGTH_SHORT, 0);
                break;
            case 4:
                activity.progressDialog.dismiss();
                if (activity.request.status.equals("ok")) {
                    if (activity.dialog != null)
                        activity.dialog.getDialog().dismiss();
                    // Unlike code 2, success here reloads the data instead of only redrawing the
                    // current adapters.
                    activity.loadDataAsync();
                } else if (activity.request.status.equals("3")) {
                    activity.showToast(activity.request.message, Toast.LENGTH_SHORT, 0);
                } else if (activity.request.status.equals("err")) {
                    activity.showToast(activity.request.message, Toast.LENGTH_SHORT, 0);
                } else if (activity.request.status.equals("4")) {
                    activity.showToast(activity.request.message, Toast.LENGTH_SHORT, 0);
                }
                break;
            default:
                break;
        }
    }

}
