/*
 * Opens SystemHelpActivity with the same "flag" = "1" extra as SystemHelpClickListener, but
 * catches and ignores any exception from startActivity, leaving the login screen as it is.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class SystemHelpSafeClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    SystemHelpSafeClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(loginActivity, SystemHelpActivity.class);
            intent.putExtra("flag", "1");
            loginActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
