/*
 * Updates MaintenancePersonnelActivity from the codes sent by its worker threads, reading the
 * outcome from activity.result. Code 1 shows a non-cancelable loading dialog. Codes 2 and 6 close
 * it and, on "ok", close the edit dialog, reload the list and toast success, generic for 2 and
 * add-specific for 6. Code 3 reports a generic failure, 4 updates counts and clears the selection,
 * and 5 only ends pull-to-refresh. For 2, 4 and 6, statuses "3", "err" and "4" show the server
 * message and other statuses show nothing.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

class PersonnelHandler extends Handler {

    final MaintenancePersonnelActivity activity;

    PersonnelHandler(MaintenancePersonnelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Kept on the activity because codes 2, 3 and 6 dismiss it without a null check,
                // so code 1 must be handled before them.
                activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.prompt),
                        activity.getString(R.string.common_dialog_message_loading), false,
                        false);
                break;
            case 2:
                activity.progressDialog.dismiss();
                String code = activity.result.status;
                if (code.equals("ok")) {
                    if (activity.dialog != null) {
                        activity.dialog.getDialog().dismiss();
                    }
                    // After a successful change the list is reloaded through loadPersonnel before
                    // the success toast is shown.
                    activity.loadPersonnel();
                    activity.showToast(activity
                            .getString(R.string.common_error_msg_opertion_success), Toast.LENGTH_LONG, 1);
                } else if (code.equals("3")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                } else if (code.equals("err")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                } else if (code.equals("4")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                }
                break;
            case 6:
                activity.progressDialog.dismiss();
                if (activity.result.status.equals("ok")) {
                    if (activity.dialog != null) {
                        activity.dialog.getDialog().dismiss();
                    }
                    // Same flow as code 2, differing only in the success text.
                    activity.loadPersonnel();
                    activity.showToast(activity
                            .getString(R.string.msg_personnel_manager_add_success), Toast.LENGTH_LONG, 1);
                } else if (activity.result.status.equals("3")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                } else if (activity.result.status.equals("err")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                } else if (activity.result.status.equals("4")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                }
                break;
            case 5:
                // Code 5 comes from PersonnelLoadThread after fetchPersonnelList and leaves the
                // progress dialog untouched.
                activity.listView.onRefreshComplete();
                break;
            case 3:
                activity.progressDialog.dismiss();
                activity.showToast(activity.getString(R.string.common_error_msg_opertion_failure), Toast.LENGTH_SHORT, 0);
                break;
            case 4:
                // Unlike codes 2, 3 and 6, code 4 checks the dialog first, so it also works when
                // no loading dialog was shown or it has already been closed.
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (activity.result.status.equals("ok")) {
                    activity.updateCounts();
                    // The selection is reset to -1, a position no row has, before the list is
                    // redrawn.
                    activity.adapter.setSelectedPosition(-1);
                    activity.adapter.notifyDataSetChanged();
                } else if (activity.result.status.equals("3")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                } else if (activity.result.status.equals("err")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                } else if (activity.result.status.equals("4")) {
                    activity.showToast(activity.result.message, Toast.LENGTH_SHORT, 0);
                }
                break;

            default:
                break;
        }
    }

}
