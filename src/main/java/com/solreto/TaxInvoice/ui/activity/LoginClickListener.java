/*
 * Validates the login form and picks the next step: direct doLogin, the network settings screen, a
 * password-reset prompt, or a VPDN connection attempt shown under a non-cancelable progress
 * dialog. The connection attempt runs on background threads (DelayedMessageThread, or
 * VpdnConnectThread together with VpdnTimeoutThread), which report back through the activity's
 * loginHandler. It reads and writes shared LoginActivity fields such as attempts, progressDialog
 * and prefs.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.dialog.Login_NetSetting_Dialog;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.DialogUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The username is trimmed before the empty check but the password is not, so a
            // password made only of spaces passes this check.
            if (this.loginActivity.userNameInput.getText().toString().trim().equals("") || this.loginActivity.userPwdInput.getText().toString().equals("")) {
                this.loginActivity.showToast(this.loginActivity.getString(R.string.name_and_pwd_not_null), 1, 0);
                return;
            } else if (this.loginActivity.userPwdInput.getText().length() < 8 && !this.loginActivity.testCheckBox.isChecked()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.loginActivity);
                builder.setTitle(this.loginActivity.getString(R.string.prompt));
                builder.setCancelable(false);
                builder.setMessage("由于您的密码长度小于8位，需要重新设置密码才能登录");
                builder.setPositiveButton("确定", new PasswordResetDialogListener(this));
                builder.create().show();
                return;
            } else {
                String vpdnState = this.loginActivity.prefs.getString("VDPN_STATE", null);
                // Test mode logs in at once, ignoring any saved network setting.
                if (this.loginActivity.testCheckBox.isChecked()) {
                    this.loginActivity.doLogin();
                    return;
                } else if (TextUtils.isEmpty(vpdnState) || vpdnState.equals("")) {
                    this.loginActivity.startActivity(new Intent(this.loginActivity, Login_NetSetting_Dialog.class));
                    return;
                } else if (this.loginActivity.attempts >= this.loginActivity.maxAttempts) {
                    this.loginActivity.doLogin();
                    return;
                } else {
                    // prepareServerConfig runs before the connection check; if
                    // AppState.isVpdnConnected is already true, login proceeds at once.
                    this.loginActivity.prepareServerConfig();
                    if (AppState.isVpdnConnected) {
                        this.loginActivity.doLogin();
                        return;
                    } else if (this.loginActivity.vpdnSelect.equals("联通")) {
                        this.loginActivity.progressDialog = new ProgressDialog(this.loginActivity);
                        this.loginActivity.progressDialog.setMessage(this.loginActivity.getString(R.string.vpdn_connect_dialog_message));
                        this.loginActivity.progressDialog.setCancelable(false);
                        this.loginActivity.progressDialog.show();
                        new DelayedMessageThread(this).start();
                        return;
                    } else {
                        LoginActivity loginActivity = this.loginActivity;
                        // attempts feeds the maxAttempts check above. The connect and timeout
                        // threads run in parallel, and the timeout thread dismisses the dialog if
                        // it is still showing.
                        loginActivity.attempts++;
                        this.loginActivity.progressDialog = new ProgressDialog(this.loginActivity);
                        this.loginActivity.progressDialog.setMessage(this.loginActivity.getString(R.string.vpdn_connect_dialog_message));
                        this.loginActivity.progressDialog.setCancelable(false);
                        this.loginActivity.progressDialog.show();
                        new VpdnConnectThread(this).start();
                        new VpdnTimeoutThread(this).start();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is shown in an error dialog with code 110004.
            DialogUtils.showExceptionDialog(this.loginActivity, "110004", "点击登录按钮的时候出错", e);
        }
    }
}
