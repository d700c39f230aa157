package com.solreto.TaxInvoice.service;

class FinishActivitiesThread extends Thread {

    final UpdateManagerHandler handler;

    FinishActivitiesThread(UpdateManagerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.updater.app.finishAllActivities();
    }
}
