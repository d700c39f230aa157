/*
 * Fills DeviceListActivity's device list from Bluetooth discovery broadcasts and restores the scan
 * controls when discovery ends. Each found device that isn't already bonded is added once, as its
 * name and address on two lines. If the list is still empty at the end, it gets a placeholder
 * entry.
 */
package com.solreto.TaxInvoice.print;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.solreto.TaxInvoice.R;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;
    
    DeviceDiscoveryReceiver(DeviceListActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Bond state 12 is BluetoothDevice.BOND_BONDED, so paired devices are skipped
                // here.
                if (device.getBondState() != 12) {
                    String deviceInfo = device.getName() + "\n" + device.getAddress();
                    if (!this.activity.deviceList.contains(deviceInfo)) {
                        this.activity.deviceList.add(deviceInfo);
                    }
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                // This placeholder text is one of the two that DeviceItemClickListener ignores
                // when tapped.
                if (this.activity.deviceList.size() == 0) {
                    String noneFound = this.activity.getResources().getText(R.string.none_found).toString();
                    this.activity.deviceList.add(noneFound);
                }

                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.scanButton.setEnabled(true);
                this.activity.scanButton.setText("重新扫描");
            }

            // The adapter is refreshed after every broadcast, including ones that changed nothing.
            this.activity.deviceAdapter.notifyDataSetChanged();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }
}
