/*
 * Opens BluetoothSettingActivity from the system settings screen when clicked. It uses an explicit
 * intent that carries no extras.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenBluetoothSettingListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenBluetoothSettingListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, BluetoothSettingActivity.class);
        activity.startActivity(intentAssini);
    }
}
