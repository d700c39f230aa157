/*
 * Worker thread that sends message 1 to the activity's handler, then calls loadItems and then
 * loadAllocations, all off the thread that started it.
 */
package com.solreto.TaxInvoice.ui.activity;

class MonthLimitLoadThread extends Thread {
    final MonthLimitMoneyActivity activity;

    MonthLimitLoadThread(MonthLimitMoneyActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);

        activity.loadItems();
        activity.loadAllocations();
    }
}
