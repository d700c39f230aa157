/*
 * Opens the printer chooser by starting ChoosePrinterActivity from the Bluetooth settings activity
 * it holds whenever its view is clicked.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class BluetoothChoosePrinterListener implements View.OnClickListener {
    final BluetoothSettingActivity activity;
    BluetoothChoosePrinterListener(BluetoothSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the screen fails to start, only the stack trace is printed and the click has no other
        // effect.
        try {
            Intent intent = new Intent(activity, ChoosePrinterActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
