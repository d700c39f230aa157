/*
 * Negative-button handler of the update prompt: declining the update calls the owning
 * UpdateManager's resetUpdateState instead of downloading.
 */
package com.solreto.TaxInvoice.service;

import android.content.DialogInterface;

class ExitSystemListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    ExitSystemListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.resetUpdateState();  // 退出系统
    }
}
