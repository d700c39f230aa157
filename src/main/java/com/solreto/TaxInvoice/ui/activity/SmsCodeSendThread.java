/*
 * Requests an SMS verification code off the main thread for the username currently typed on the
 * login screen. It reaches the activity through the confirm listener that started it. The outcome
 * goes to LoginHandler as message 6, with arg1 set to 1 for status "ok" and 0 otherwise.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;

import com.solreto.invoice.model.result.ServiceResult;

class SmsCodeSendThread extends Thread {
    final SmsSendConfirmListener listener;
    SmsCodeSendThread(SmsSendConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        // An exception anywhere in this block posts nothing, so the handler never receives message
        // 6.
        try {
            ServiceResult sresult = new ServiceResult();

            listener.activity.messageClient.sendSmsCode(listener.activity.serverConfig, sresult,
                    listener.activity.userNameInput.getText().toString(), "");
            Log.e("LoginActivity", String.valueOf(sresult.status));
            Log.e("LoginActivity", String.valueOf(sresult.message));
            // A null status counts as failure. The server message is passed on so case 6 can show
            // it, or fall back to a timeout text when it is empty.
            if (sresult.status != null && sresult.status
                    .equals("ok")) {
                System.out.println("_______获取短信验证码成功______");
                listener.activity.postHandlerMessage(listener.activity.loginHandler, 6, 1, 0, "");
            } else {
                listener.activity.postHandlerMessage(listener.activity.loginHandler, 6, 0, 0, sresult.message);
            }
        } catch (Exception e) {
        }
    }
}
