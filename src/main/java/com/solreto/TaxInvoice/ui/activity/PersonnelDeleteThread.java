package com.solreto.TaxInvoice.ui.activity;

/**
 * Sends 1 for the loading dialog, then runs updateStatus for the operation type.
 */
class PersonnelDeleteThread extends Thread {
    final MaintenancePersonnelActivity activity;
    private final int operType;

    PersonnelDeleteThread(MaintenancePersonnelActivity activity, int operType) {
        this.activity = activity;
        this.operType = operType;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
        activity.updateStatus(operType);
    }
}
