/*
 * Worker that fetches the personnel list through the activity, then sends code 5 so the handler
 * ends the pull-to-refresh animation.
 */
package com.solreto.TaxInvoice.ui.activity;

class PersonnelLoadThread extends Thread {
    final MaintenancePersonnelActivity activity;

    PersonnelLoadThread(MaintenancePersonnelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchPersonnelList();
        activity.handler.sendEmptyMessage(5);
    }
}
