/*
 * Handles the negative button of the exit confirmation dialog by cancelling the dialog, so none of
 * the exit steps run.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final ExitClickListener owner;

    ExitCancelListener(ExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
