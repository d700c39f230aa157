/*
 * Toggles the device Bluetooth state when the bound view is clicked and mirrors it in the
 * activity's icon, operation layout and stored "blutoothState" value; a null adapter is treated as
 * no Bluetooth support.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

final class BluetoothToggleListener2 implements View.OnClickListener {
	final BluetoothSettingActivity activity;

	BluetoothToggleListener2(final BluetoothSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			if (activity.bluetoothAdapter == null) {
				// 设备不支持蓝牙
				AppUtils.showToast(activity, "您的手机不支持蓝牙设备", Toast.LENGTH_LONG);
				activity.bluetoothIcon.setBackgroundResource(R.drawable.close_lanya);
			} else {
				// The current enabled state picks the direction, so each click flips it; the
				// boolean returned by disable() or enable() is not checked, so the icon, layout
				// and stored value follow the requested state.
				if (activity.bluetoothAdapter.isEnabled()) {
					activity.bluetoothAdapter.disable();
					activity.bluetoothIcon.setBackgroundResource(R.drawable.close_lanya);
					// 隐藏蓝牙操作布局
					activity.operationLayout.setVisibility(View.GONE);
					activity.editor.putString("blutoothState", "closed");
					activity.editor.commit();
				} else {
					// 打开蓝牙
					activity.bluetoothAdapter.enable();
					activity.bluetoothIcon.setBackgroundResource(R.drawable.lanya_guan);
					// 显示蓝牙操作布局
					activity.operationLayout.setVisibility(View.VISIBLE);
					activity.editor.putString("blutoothState", "opened");
					activity.editor.commit();
				}
			}

		} catch (Exception e) {
			AppUtils.showToast(activity, "蓝牙状态切换失败", Toast.LENGTH_LONG);

		}
	}
}
