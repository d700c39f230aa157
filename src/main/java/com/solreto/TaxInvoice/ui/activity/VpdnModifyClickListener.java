/*
 * Validates the VPDN password change form and starts the submission on a background thread. The
 * activity fields are filled from the four inputs only while connected. A new password shorter
 * than six characters is rejected before validateInput runs, and VpdnModifyThread starts only when
 * validateInput returns true.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.DialogUtils;

class VpdnModifyClickListener implements View.OnClickListener {
    final VpdnPasswordModifyActivity activity;

    VpdnModifyClickListener(VpdnPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // AppState.isVpdnConnected must be true before any input is read; otherwise only the
            // no-connection hint is shown.
            if (AppState.isVpdnConnected) {
                activity.vpdnName = activity.vpdnNameField.getText().toString();
                activity.sourcePassword = activity.sourcePasswordField.getText().toString();
                activity.newPassword = activity.newPasswordField.getText().toString();
                activity.repeatPassword = activity.repeatPasswordField.getText().toString();

                // The length is counted in chars: "12345" (5) is rejected with a short failure
                // toast, while "123456" (6) goes on to validateInput.
                if (activity.newPassword.length() < 6) {
                    activity.showToast("VPDN密码长度不能小于6位", Toast.LENGTH_SHORT, 0);
                } else {
                    boolean canSend = activity.validateInput();

                    if (canSend) {
                        new VpdnModifyThread(this).start();
                    }
                }
            } else {
                activity.showToast(activity.getString(R.string.msg_modify_vpdn_no_connection), Toast.LENGTH_LONG, 0);
            }
        } catch (Exception e) {
            // Any exception from reading the fields or from validation is shown in an exception
            // dialog under code 10046 instead of escaping the click.
            DialogUtils.showExceptionDialog(activity, "10046", "修改VPDN密码出错", e);
        }
    }
}
