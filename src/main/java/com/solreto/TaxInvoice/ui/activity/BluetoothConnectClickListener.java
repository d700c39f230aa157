/*
 * Handles a tap on the Bluetooth connect control by running checks in order: the device has an
 * adapter, the adapter is enabled, and the shared AppState.bluetoothService is not already
 * connected. The first check that fails shows a long toast and stops. When all checks pass, it
 * starts DeviceListActivity with request code 1, so the result returns to the settings activity's
 * onActivityResult.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.print.DeviceListActivity;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;

class BluetoothConnectClickListener implements View.OnClickListener {

	final BluetoothSettingActivity activity;

	BluetoothConnectClickListener(BluetoothSettingActivity _activity) {
		this.activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any exception thrown by the checks or by starting the activity is caught and dropped, so
		// the tap then has no visible effect.
		try {
			// A tap for which isDoubleClick returns true does nothing at all.
			if (!AppUtils.isDoubleClick()) {
				/* 在连接前确认蓝牙是否开启 */
				if (activity.bluetoothAdapter == null) {
					AppUtils.showToast(activity, "您的手机不支持蓝牙设备", Toast.LENGTH_LONG);
					return;
				}
				if (!activity.bluetoothAdapter.isEnabled()) {
					AppUtils.showToast(activity, "请先开启蓝牙", Toast.LENGTH_LONG);
					return;
				}

				/* 设备已连接时只提示，不再打开设备列表 */
				if (AppState.bluetoothService != null) {
					// Only a connected service stops here. Any other state, or no service yet,
					// opens the device list.
					if (AppState.bluetoothService.getConnectionState() == BluetoothService.STATE_CONNECTED) {
						AppUtils.showToast(activity, "已经连接蓝牙设备", Toast.LENGTH_LONG);
						return;
					}
				}

				Intent serverIntent = new Intent(activity, DeviceListActivity.class);
				activity.startActivityForResult(serverIntent, 1);
			}
		} catch (Exception e) {}
	}
}
