package com.solreto.TaxInvoice.service;

class RestartThread extends Thread {

    final UpdateManagerHandler handler;

    RestartThread(UpdateManagerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.updater.app.finishAllActivities();
    }
}
