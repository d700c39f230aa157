/*
 * Handles results for the settings screen on the handler's thread. Message 1 dismisses any
 * progress dialog and shows its text as a toast. Message 0 compares the version values that
 * UpdateCheckThread stored on the activity and either opens the update dialog or reports that no
 * new version exists. Other message codes are ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

class SystemSettingHandler extends Handler {
    final SystemSettingActivity activity;

    SystemSettingHandler(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //提示信息
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // The progress dialog is dismissed even when obj is null, so a bare message 1 just
                // closes it. arg1 is passed through as the toast flag: senders use 1 for the
                // in-progress hint and 0 for failures.
                if (msg.obj != null) {
                    String hint = msg.obj.toString();
                    int flag = msg.arg1;
                    activity.showToast(hint, Toast.LENGTH_LONG, flag);
                }
                break;
            case 0:
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    // accountCode holds the server's AndroidVersion and is compared with
                    // cachedState as doubles. For example, "1.2" against "1.1" gives 1.2 > 1.1,
                    // which shows the update dialog with accountName (the carrier URL) and
                    // cachedToken (the update notes). A null or non-numeric value throws and is
                    // only logged, after the dialog has already been dismissed.
                    Double nowVersion = Double.parseDouble(activity.accountCode);
                    Double newVersion = Double.parseDouble(activity.cachedState);
                    if (nowVersion > newVersion) {//云端
                        activity.serviceManager.show(activity.accountName, activity.cachedToken);
                    } else {
                        //没有新版本
                        SharedPreferences.Editor onUserEdit = activity.getUserPrefsEditor();
                        onUserEdit.putBoolean("isUpdate", false);
                        onUserEdit.commit();
                        activity.showToast(activity.getString(R.string.update_version_find_no_version), Toast.LENGTH_LONG, 1);
                    }
                } catch (Exception e) {
                    Log.e(activity.tag, e.getMessage(), e);
                }
                break;
        }
    }
}
