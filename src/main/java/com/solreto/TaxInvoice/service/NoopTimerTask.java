package com.solreto.TaxInvoice.service;

import java.util.TimerTask;

class NoopTimerTask extends TimerTask {
    final MessageService service;

    NoopTimerTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
    }
}
