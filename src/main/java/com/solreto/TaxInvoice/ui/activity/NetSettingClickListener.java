/*
 * Opens the Login_NetSetting_Dialog activity for a result, using the activity's timeout field as
 * the request code; launch exceptions are caught and ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

import com.solreto.TaxInvoice.ui.dialog.Login_NetSetting_Dialog;

class NetSettingClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    NetSettingClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            loginActivity.startActivityForResult(new Intent(this.loginActivity, Login_NetSetting_Dialog.class), this.loginActivity.timeout);
        } catch (Exception e) {
        }
    }
}
