/*
 * Starts an update check from the system settings screen. When the stored "isUpdate" preference is
 * false, or absent, it shows a non-cancelable progress dialog and runs UpdateCheckThread.
 * Otherwise it only posts an in-progress hint to the activity handler.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.solreto.TaxInvoice.R;

class CheckUpdateClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    CheckUpdateClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean updateState = activity.getUserPrefs().getBoolean("isUpdate", false);
        if (!updateState) {
            // The dialog is kept on the activity so that SystemSettingHandler can dismiss it when
            // the thread reports back through message 0 or 1.
            activity.progressDialog = ProgressDialog.show(activity, null, "正在检查更新,请稍后....", false, false);
            new UpdateCheckThread(this).start();
        } else {
            // Message 1 with arg1 1 reaches SystemSettingHandler case 1, which shows this string
            // as a long toast with flag 1.
            activity.postHandlerMessage(activity.handler, 1, 1, 0, activity.getString(R.string.msg_system_setting_update_going));
        }
    }
}
