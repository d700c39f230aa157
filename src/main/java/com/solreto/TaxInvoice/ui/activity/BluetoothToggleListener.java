/*
 * Toggles the device Bluetooth adapter when the activity's switch is clicked. The new state is
 * then mirrored in the switch icon, the visibility of the operation layout and the stored
 * "blutoothState" preference, and, when turning off, in the home screen's Bluetooth image. A null
 * adapter is treated as a device without Bluetooth, so only a toast and the closed icon are shown.
 * Any exception is logged and reported with a toast.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

class BluetoothToggleListener implements View.OnClickListener {
    final BluetoothSettingActivity activity;

    BluetoothToggleListener(BluetoothSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        try {
            if (activity.bluetoothAdapter == null) {
                AppUtils.showToast(activity, "您的手机不支持蓝牙设备",
                        Toast.LENGTH_LONG);
                activity.bluetoothIcon
                        .setBackgroundResource(R.drawable.close_lanya);
            } else {
                // Branch on the current state: an enabled adapter is switched off, any other state
                // is switched on.
                if (activity.bluetoothAdapter.isEnabled()) {
                    activity.bluetoothAdapter.disable();
                    activity.bluetoothIcon
                            .setBackgroundResource(R.drawable.close_lanya);
                    activity.operationLayout.setVisibility(View.GONE);
                    // commit writes synchronously, so the stored state is saved before the click
                    // handler returns.
                    activity.editor.putString("blutoothState", "closed");
                    activity.editor.commit();
                    // Only the turn-off branch updates this static image shared with HomeActivity.
                    HomeActivity.bluetoothImage
                            .setBackgroundResource(R.drawable.bt_closed);
                } else {
                    activity.bluetoothAdapter.enable();
                    activity.bluetoothIcon
                            .setBackgroundResource(R.drawable.lanya_guan);
                    activity.operationLayout.setVisibility(View.VISIBLE);
                    activity.editor.putString("blutoothState", "opened");
                    activity.editor.commit();
                }
            }
        } catch (Exception e) {
            Log.e("BluetoothToggleListener", "Bluetooth state change failed", e);
            AppUtils.showToast(activity, "蓝牙状态切换失败", Toast.LENGTH_LONG);
        }
    }
}
