/*
 * Handles the negative button of the clear-cache confirmation dialog. It only cancels the dialog,
 * so preferences, tables and update folders stay as they were.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener owner;

    ClearCacheCancelListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
