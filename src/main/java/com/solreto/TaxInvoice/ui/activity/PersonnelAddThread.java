/*
 * Worker that sends code 1 so the handler shows the loading dialog, then calls addPersonnel with
 * the entered name and password on this thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class PersonnelAddThread extends Thread {
    final PersonnelAddClickListener parent;
    private final String username;
    private final String password;

    PersonnelAddThread(PersonnelAddClickListener parent, String username, String password) {
        this.parent = parent;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // sendEmptyMessage only queues the message, so the dialog may appear after addPersonnel
        // has started.
        parent.activity.handler.sendEmptyMessage(1);
        parent.activity.addPersonnel(username, password);
    }
}
