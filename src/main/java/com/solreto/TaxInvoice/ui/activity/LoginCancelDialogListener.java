/*
 * Handles a dialog's cancel button on the login screen: it exits the app through the application
 * object, clears the shared static VPDN-connected flag, and finishes the login activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

import com.solreto.TaxInvoice.util.AppState;

class LoginCancelDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    LoginCancelDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.exitApp();
        AppState.isVpdnConnected = false;
        activity.finish();
    }
}
