/*
 * Calls the activity's showNotification off the UI thread, then signals loginHandler with empty
 * message 9; exceptions are logged at debug level and do not propagate.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;

class LoginInitThread extends Thread {
    final LoginActivity loginActivity;

    LoginInitThread(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        // super.run() does nothing here, because no Runnable was passed to the constructor.
        super.run();
        try {
            loginActivity.showNotification();
            // Message 9 is sent whether or not showNotification throws.
            loginActivity.loginHandler.sendEmptyMessage(9);
        } catch (Exception e) {
            Log.d("_______", String.valueOf(e.getMessage()), e);
            loginActivity.loginHandler.sendEmptyMessage(9);
        }
    }
}
