/*
 * Validates the password change form and starts PasswordSubmitThread when every check passes. The
 * checks run in order: all three fields filled, new password at least 8 characters, old password
 * equal to the one in the client config, and new password equal to the repeat. The first failing
 * check shows its toast and stops. Exceptions are logged and shown in an exception dialog with
 * code 10048.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;

class PasswordModifyClickListener implements View.OnClickListener {
    final LoginPasswordModifyActivity activity;

    PasswordModifyClickListener(LoginPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        try {
            // Stored on the activity, where ModifyPasswordHandler later reads newPassword after a
            // successful change.
            activity.oldPassword = activity.sourcePwdInput.getText().toString();
            activity.newPassword = activity.newPwdInput.getText().toString();
            activity.repeatPassword = activity.repeatPwdInput.getText().toString();


            if (activity.oldPassword.equals("") || activity.newPassword.equals("")
                    || activity.repeatPassword.equals("")) {
                activity.showToast(activity.getString(R.string.alert_message_not_input_content),
                        Toast.LENGTH_LONG, 0);
            } else if (activity.newPassword.length() < 8) {
                activity.showToast("密码长度不能小于8位", Toast.LENGTH_SHORT, 0);
            } else {
                if (activity.oldPassword.equals(AppContext.getClientConfig().getUserPassword())) {
                    if (activity.newPassword.equals(activity.repeatPassword)) {
                        // Created and shown before the thread starts, so it already exists when
                        // ModifyPasswordHandler dismisses it.
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setMessage(activity.getString(R.string.common_dialog_message_loading));
                        activity.progressDialog.show();
                        new PasswordSubmitThread(this).start();
                    } else {
                        activity.showToast(
                                activity.getString(R.string.alert_message_password_no_consistency),
                                Toast.LENGTH_LONG, 0);
                    }
                } else {
                    activity.showToast(
                            activity.getString(R.string.alert_message_source_password_failure),
                            Toast.LENGTH_LONG, 0);
                }
            }

        } catch (Exception e) {
            Log.e(activity.logTag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(activity, "10048",
                    "修改登录密码出错", e);
        }
    }

}
