package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class OpenModifyPasswordListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    OpenModifyPasswordListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the same dialog that PasswordResetDialogListener opens for short passwords.
        loginActivity.showModifyPasswordDialog();
    }
}
