/*
 * Opens OverrateBackSpaceActivity from the system settings screen on click. It uses an explicit
 * intent carrying no extras, and the settings screen stays underneath.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenOverrateBackSpaceListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenOverrateBackSpaceListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, OverrateBackSpaceActivity.class);
        activity.startActivity(intentAssini);
    }
}
