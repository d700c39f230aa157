/*
 * Worker thread that fetches messages through the activity, then sends code 0 so the handler
 * refreshes the list and ends pull-to-refresh.
 */
package com.solreto.TaxInvoice.ui.activity;

class MessageLoadThread extends Thread {
    final MessageActivity activity;

    MessageLoadThread(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchMessagesFromServer();
        activity.handler.sendEmptyMessage(0);
    }
}
