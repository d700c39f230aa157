package com.solreto.TaxInvoice.ui.activity;

/**
 * Sends 1 for the loading dialog, then runs updateStatus for the list position.
 */
class PersonnelDeleteThread extends Thread {
    final MaintenancePersonnelActivity activity;
    private final int position;

    PersonnelDeleteThread(MaintenancePersonnelActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
        activity.updateStatus(position);
    }
}
