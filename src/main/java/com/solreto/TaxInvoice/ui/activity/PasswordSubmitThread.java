/*
 * Runs the activity's submitModify off the UI thread, reaching the activity through the click
 * listener that started it.
 */
package com.solreto.TaxInvoice.ui.activity;

class PasswordSubmitThread extends Thread {
    final PasswordModifyClickListener listener;

    PasswordSubmitThread(PasswordModifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.submitModify();
    }
}
