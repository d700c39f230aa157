/*
 * Button of the verification-success alert from LoginHandler case 7. Its click calls dismiss on a
 * dialog created from the stored builder and does nothing else.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ValidatorSuccessDialogListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;
    private final AlertDialog.Builder builder;
    ValidatorSuccessDialogListener(LoginHandler handler, AlertDialog.Builder dialog) {
        this.handler = handler;
        builder = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.create().dismiss();
    }
}
