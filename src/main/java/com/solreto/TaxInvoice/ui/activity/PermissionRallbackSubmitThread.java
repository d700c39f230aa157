/*
 * Runs one submission off the UI thread. It sends message 1 so the handler shows a loading dialog,
 * then calls submitFallback on the activity with the two validated values and the record.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.invoice.model.PeriodRecord;

class PermissionRallbackSubmitThread extends Thread {
    private final String firstValue;
    private final String secondValue;
    final PermissionRallbackSubmitClickListener parent;
    private final PeriodRecord request;

    PermissionRallbackSubmitThread(PermissionRallbackSubmitClickListener parent, String value1, String value2, PeriodRecord obj) {
        this.parent = parent;
        this.firstValue = value1;
        this.secondValue = value2;
        this.request = obj;
    }

    public void run() {
        this.parent.activity.handler.sendEmptyMessage(1);
        this.parent.activity.submitFallback(this.firstValue, this.secondValue, this.request);
        super.run();
    }
}
