/*
 * Sends message 1 for the loading dialog, then fetches members and then allocations on this worker
 * thread, one after the other.
 */
package com.solreto.TaxInvoice.ui.activity;

class PermissionsMaintenanceLoadThread extends Thread {
    final PermissionsMaintenanceActivity activity;

    PermissionsMaintenanceLoadThread(PermissionsMaintenanceActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(1);
        activity.fetchMembers();
        activity.fetchAllocations();
    }
}
