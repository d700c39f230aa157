/*
 * Runs the VPDN password submission off the main thread. It first sends message 1 so that
 * VpdnPasswordHandler shows the progress dialog while submitModify runs.
 */
package com.solreto.TaxInvoice.ui.activity;

class VpdnModifyThread extends Thread {
    final VpdnModifyClickListener owner;

    VpdnModifyThread(VpdnModifyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.handler.sendEmptyMessage(1);
        owner.activity.submitModify();
    }
}
