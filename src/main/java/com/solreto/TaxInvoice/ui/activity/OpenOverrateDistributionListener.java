/*
 * Opens OverrateDistributionActivity from the system settings screen on click. It uses an explicit
 * intent carrying no extras, and the settings screen stays underneath.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenOverrateDistributionListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenOverrateDistributionListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, OverrateDistributionActivity.class);
        activity.startActivity(intentAssini);
    }
}
