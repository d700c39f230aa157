/*
 * Click handler that asks the owning LoginActivity to show its modify-password dialog; it keeps no
 * state of its own.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    ActionClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.showModifyPasswordDialog();
    }
}
