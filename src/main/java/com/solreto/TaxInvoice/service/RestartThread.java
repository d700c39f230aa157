/*
 * Posted to a Handler by UpdateHandler2 rather than started, so run calls finishAllActivities on
 * the handler's thread.
 */
package com.solreto.TaxInvoice.service;

class RestartThread extends Thread {

    final UpdateHandler2 handler;

    RestartThread(UpdateHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.updater.app.finishAllActivities();
    }
}
