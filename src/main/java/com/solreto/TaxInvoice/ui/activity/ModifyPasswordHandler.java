/*
 * Handles the outcome of a password change. For every message code it first dismisses the progress
 * dialog, then for code 0 reads activity.passwordRequest.status. "err" shows the server message,
 * "4" shows a connection failure toast, and "ok" clears the three inputs, stores the new password
 * in the client config and rewrites the saved credentials in preferences. Other statuses and codes
 * do nothing beyond the dismissal.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;

class ModifyPasswordHandler extends Handler {
    final LoginPasswordModifyActivity activity;

    ModifyPasswordHandler(LoginPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        try {

            // Done before the switch, so the dialog closes even when the code or status is not
            // recognized.
            activity.progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    try {
                        if (activity.passwordRequest.status.equals("err")) {
                            Toast.makeText(activity, activity.passwordRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        } else if (activity.passwordRequest.status.equals("4")) {
                            activity.showToast(activity
                                    .getString(R.string.common_error_server_connection_failure), Toast.LENGTH_LONG, 0);
                        } else if (activity.passwordRequest.status.equals("ok")) {
                            activity.repeatPwdInput.setText("");
                            activity.sourcePwdInput.setText("");
                            activity.newPwdInput.setText("");

                            // PasswordModifyClickListener checks the old password against this
                            // value, so a second change in the same session must use the new
                            // password as the old one.
                            AppContext.getClientConfig().setUserPassword(activity.newPassword);

                            // Keep the user name but forget the stored password
                            SharedPreferences.Editor editor = activity.getUserPrefsEditor();
                            editor.putString("userName", AppContext.getClientConfig().getUserName());
                            // A null value passed to putString removes the userPwd key from the
                            // preferences.
                            editor.putString("userPwd", null);
                            editor.commit();

                            activity.showToast(activity.getString(R.string.alert_message_modify_password_success), Toast.LENGTH_LONG, 1);
                        }
                    } catch (Exception e) {
                        // Errors in the status handling are only logged, so super.handleMessage
                        // still runs afterwards.
                        Log.e(activity.logTag, e.getMessage(), e);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
