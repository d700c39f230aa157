/*
 * Runs one allocation submission off the UI thread. It sends message 1 so the handler shows a
 * loading dialog, then calls submitAllocation on the activity with the two validated amounts and
 * the record.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.invoice.model.PeriodRecord;

class PermissionsMaintenanceSubmitThread extends Thread {
    private final String firstValue;
    private final String secondValue;
    final PermissionsMaintenanceSubmitClickListener parent;
    private final PeriodRecord request;

    PermissionsMaintenanceSubmitThread(PermissionsMaintenanceSubmitClickListener parent, String text1, String text2, PeriodRecord obj) {
        this.parent = parent;
        this.firstValue = text1;
        this.secondValue = text2;
        this.request = obj;
    }

    public void run() {
        this.parent.activity.handler.sendEmptyMessage(1);
        this.parent.activity.submitAllocation(this.firstValue, this.secondValue, this.request);
        super.run();
    }
}
