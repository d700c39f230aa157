/*
 * Opens SystemHelpActivity with the extra "flag" set to "1"; unlike SystemHelpSafeClickListener,
 * launch exceptions are not caught.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class SystemHelpClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    SystemHelpClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.loginActivity, SystemHelpActivity.class);
        intent.putExtra("flag", "1");
        this.loginActivity.startActivity(intent);
    }
}
