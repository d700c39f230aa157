/*
 * Verifies the code through the login screen's messageClient. A successful reply holds fields
 * separated by |@@|; the first two become the SubjectAlias and Signcert prefs, stored with the
 * typed userName.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.solreto.invoice.model.result.ServiceResult;

/**
 * Verifies the SMS code off the main thread, stores the returned signing data in prefs and
 * reports through handler message 7.
 */
class SmsLoginThread extends Thread {
    final LoginActivity activity;
    private final String code;

    SmsLoginThread(LoginActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        super.run();
        try {
            ServiceResult result = new ServiceResult();
            Log.i("------------->PHONENUM", activity.pendingMessage);
            Log.i("------------->USERNAME", activity.userNameInput.getText().toString());
            String s = activity.messageClient.verifySmsCode(activity.serverConfig, result,
                    activity.userNameInput.getText().toString(), "", code);
            // An empty reply or a status other than "ok" is posted as failure with the server
            // message. A null status throws instead and ends in the message-4 report below.
            if (TextUtils.isEmpty(s) || !result.status.equals("ok")) {
                activity.postHandlerMessage(activity.loginHandler, 7, 0, 0, result.message);
            } else {
                Log.i("------------------>Result", s);
                // The separator is a regex, so the pipes are escaped. For example, "alias|@@|cert"
                // splits into ["alias", "cert"], and any fields after the second are ignored.
                String mSplit = "\\|@@\\|";
                String[] split = s.split(mSplit);
                // A reply with fewer than two fields lacks the certificate; it is reported as
                // failure and prefs are left untouched.
                if (split != null && split.length > 1) {
                    SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                    prefsEditor.putString("SubjectAlias", split[0]);
                    prefsEditor.putString("Signcert", split[1]);
                    prefsEditor.putString("userName", activity.userNameInput.getText().toString());
                    // commit writes synchronously, so the new values are stored before the success
                    // message reaches the handler.
                    prefsEditor.commit();
                    activity.postHandlerMessage(activity.loginHandler, 7, 1, 0, "操作成功");
                } else {
                    activity.postHandlerMessage(activity.loginHandler, 7, 0, 0, "操作失败");
                }
            }
        } catch (Exception e1) {
            // Exceptions are reported through case 4, which closes the progress dialog and shows
            // this text only when loggingIn is false.
            activity.postHandlerMessage(activity.loginHandler, 4, 0, 0, "操作失败，请稍后再试");
        }
    }
}
