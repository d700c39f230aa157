/*
 * Positive-button handler of the update prompt: closes that dialog, then opens the progress
 * dialog, which also starts the download thread.
 */
package com.solreto.TaxInvoice.service;

import android.content.DialogInterface;

class ShowProgressListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    ShowProgressListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.showProgressDialog();
    }
}
