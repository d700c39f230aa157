/*
 * Opens PermissionRallbackActivity from the system settings screen when clicked. It uses an
 * explicit intent with no extras, keeping the settings screen beneath it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenPermissionRallbackListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenPermissionRallbackListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, PermissionRallbackActivity.class);
        activity.startActivity(intentAssini);
    }
}
