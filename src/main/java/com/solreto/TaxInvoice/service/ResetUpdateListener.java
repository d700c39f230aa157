/*
 * Button handler that closes its dialog and saves isUpdate as false in the activity's user
 * preferences, committing the change at once.
 */
package com.solreto.TaxInvoice.service;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ResetUpdateListener implements DialogInterface.OnClickListener {

    final UpdateDialog owner;

    ResetUpdateListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SharedPreferences.Editor editor = this.owner.activity.getUserPrefsEditor();
        editor.putBoolean("isUpdate", false);
        editor.commit();
    }
}
