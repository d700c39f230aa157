/*
 * Worker that sends code 1 so the handler shows the loading dialog, then calls updatePersonnel
 * with the entered name and password on this thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class PersonnelEditThread extends Thread {
    final PersonnelEditClickListener parent;
    private final String username;
    private final String password;

    PersonnelEditThread(PersonnelEditClickListener parent, String username, String password) {
        this.parent = parent;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // sendEmptyMessage only queues the message, so the dialog may appear after updatePersonnel
        // has started.
        parent.activity.handler.sendEmptyMessage(1);
        parent.activity.updatePersonnel(username, password);
    }
}
