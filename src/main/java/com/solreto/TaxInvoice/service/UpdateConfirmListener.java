/*
 * Positive button of UpdateDialog. It closes the dialog, starts AutoUpdateVersionService with the
 * dialog's url as the apkUrl extra, and records isUpdate as true in the activity's user
 * preferences.
 */
package com.solreto.TaxInvoice.service;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateDialog owner;
    
    UpdateConfirmListener(UpdateDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent updateIntent = new Intent(this.owner.activity, AutoUpdateVersionService.class);
        // url was stored by UpdateDialog.show() before the dialog was built.
        updateIntent.putExtra("apkUrl", this.owner.url);
        this.owner.activity.startService(updateIntent);
        android.content.SharedPreferences.Editor editor = this.owner.activity.getUserPrefsEditor();
        editor.putBoolean("isUpdate", true);
        editor.commit();
    }
}
