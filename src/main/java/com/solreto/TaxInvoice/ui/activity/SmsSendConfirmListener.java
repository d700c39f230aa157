/*
 * Confirm button of the send-SMS prompt: it starts SmsCodeSendThread, which reaches LoginActivity
 * through this listener's activity field.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SmsSendConfirmListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    private final AlertDialog.Builder builder;

    SmsSendConfirmListener(LoginActivity activity, AlertDialog.Builder dialog) {
        this.activity = activity;
        builder = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.create().dismiss();
        new SmsCodeSendThread(this).start();
    }
}
