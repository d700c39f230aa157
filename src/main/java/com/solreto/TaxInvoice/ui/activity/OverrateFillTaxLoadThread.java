/*
 * Runs the activity's loadCdeRecords on a worker thread, so the load stays off the UI thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class OverrateFillTaxLoadThread extends Thread {
    final OverrateFillTaxActivity activity;

    OverrateFillTaxLoadThread(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        activity.loadCdeRecords();
    }
}
