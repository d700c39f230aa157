/*
 * Opens MessageActivity from the Bluetooth settings screen on click. It prints any exception from
 * starting the activity instead of propagating it; unlike OpenMessageListener, it does not touch a
 * message badge.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenMessageFromBluetoothListener implements View.OnClickListener {
    final BluetoothSettingActivity activity;

    OpenMessageFromBluetoothListener(BluetoothSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent oIntent = new Intent(activity, MessageActivity.class);
            activity.startActivity(oIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
