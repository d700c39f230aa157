/*
 * Calls the activity's showDropdown with the text view captured at construction, not the clicked
 * view, so the clicked control and the filled field can differ.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class PermissionsMaintenanceTextClickListener implements OnClickListener {
    private final TextView textView;
    final PermissionsMaintenanceActivity activity;

    PermissionsMaintenanceTextClickListener(PermissionsMaintenanceActivity activity, TextView text) {
        this.activity = activity;
        this.textView = text;
    }

    public void onClick(View v) {
        this.activity.showDropdown(this.textView);
    }
}
