/*
 * Disconnects the shared Bluetooth service on click when one exists and is connected; otherwise it
 * shows a toast through the settings activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.solreto.TaxInvoice.util.AppState;

class BluetoothConnectedClickListener implements OnClickListener {
    final BluetoothSettingActivity activity;

    BluetoothConnectedClickListener(BluetoothSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Exceptions from the state check or the disconnect are swallowed, so this click never
        // crashes the activity.
        try {
            // state 3 means connected
            if (AppState.bluetoothService == null || AppState.bluetoothService.getConnectionState() != 3) {
                activity.showToast("您还未连接蓝牙", 0, 0);
            } else {
                AppState.bluetoothService.disconnect();
            }
        } catch (Exception e) {
        }
    }
}
