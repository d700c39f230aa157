/*
 * Opens InvoiceRedActivity from the system settings screen when the bound view is clicked. It uses
 * a plain explicit intent with no extras.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenInvoiceRedListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenInvoiceRedListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentRed = new Intent(activity, InvoiceRedActivity.class);
        activity.startActivity(intentRed);
    }
}
