/*
 * Opens MaintenancePersonnelActivity from the system settings screen on click. It uses an explicit
 * intent with no extras, and the settings screen stays underneath.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenMaintenancePersonnelListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenMaintenancePersonnelListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, MaintenancePersonnelActivity.class);
        activity.startActivity(intentAssini);
    }
}
