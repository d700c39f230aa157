/*
 * Submit button of the SMS code dialog. A non-empty code opens a non-cancelable progress dialog
 * and passes the code to activity.sendSmsCode; an empty field only shows a toast.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SmsVerifyClickListener implements View.OnClickListener {
    final LoginActivity activity;
    private final EditText input;

    SmsVerifyClickListener(LoginActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String code = input.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            // Storing the dialog as loginProgress is what lets LoginHandler cases 7 and 4 find and
            // close it when verification reports back.
            activity.loginProgress = new ProgressDialog(activity);
            activity.loginProgress.setMessage("短信身份认证中，请稍后...");
            activity.loginProgress.setTitle("提示");
            activity.loginProgress.setCancelable(false);
            activity.loginProgress.show();
            activity.sendSmsCode(code);
        } else {
            activity.showToast("请输入验证码", Toast.LENGTH_SHORT, 0);
        }
    }
}
