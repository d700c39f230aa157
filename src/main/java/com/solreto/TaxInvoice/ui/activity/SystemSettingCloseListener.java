/*
 * Closes the system settings screen on click by calling finish on the held activity, with no
 * exception handling.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class SystemSettingCloseListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    SystemSettingCloseListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
