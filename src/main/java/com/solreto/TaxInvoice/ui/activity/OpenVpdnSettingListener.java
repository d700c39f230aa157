/*
 * Opens VpdnSettingActivity from the system settings screen when clicked. It uses an explicit
 * intent with no extras.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenVpdnSettingListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenVpdnSettingListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent vpdnSetting = new Intent(activity, VpdnSettingActivity.class);
        activity.startActivity(vpdnSetting);
    }
}
