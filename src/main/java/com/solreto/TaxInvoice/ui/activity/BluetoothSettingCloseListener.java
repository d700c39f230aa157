/*
 * Closes the Bluetooth settings screen when the bound view is clicked, calling finish on the held
 * activity and printing any exception instead of letting it propagate.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class BluetoothSettingCloseListener implements View.OnClickListener {
    final BluetoothSettingActivity activity;

    BluetoothSettingCloseListener(BluetoothSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
