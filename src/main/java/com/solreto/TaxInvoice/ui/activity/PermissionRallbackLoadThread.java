/*
 * Loads records on a worker thread. It first sends message 1, so the handler shows its loading
 * dialog before fetchRecords runs.
 */
package com.solreto.TaxInvoice.ui.activity;

class PermissionRallbackLoadThread extends Thread {
    final PermissionRallbackActivity activity;

    PermissionRallbackLoadThread(PermissionRallbackActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(1);
        activity.fetchRecords();
    }
}
