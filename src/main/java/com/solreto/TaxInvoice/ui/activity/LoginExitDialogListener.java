/*
 * Handles the confirm-exit button with the same three steps as the cancel listener: it exits the
 * app, clears the static VPDN-connected flag, and finishes the login activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

import com.solreto.TaxInvoice.util.AppState;

class LoginExitDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    LoginExitDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {// 确定退出的监听
        activity.app.exitApp();
        AppState.isVpdnConnected = false;
        activity.finish();
    }
}
