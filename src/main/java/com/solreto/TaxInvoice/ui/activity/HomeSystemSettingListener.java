/*
 * Opens system settings when clicked, unless AppState.isOffline is set. In offline mode a failure
 * toast is shown instead. No exception is caught here.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

import com.solreto.TaxInvoice.util.AppState;

/**
 * 系统设置按钮点击侦听器
 *
 */
class HomeSystemSettingListener implements View.OnClickListener {
	final HomeActivity activity;//调用系统设置按钮点击侦听器的Activity

	HomeSystemSettingListener(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		if (AppState.isOffline) {//不允许离线模式访问
			this.activity.showToast("离线模式下不能进入系统管理", 0, 0);
		} else {
			intent = new Intent(this.activity, SystemSettingActivity.class);//跳转到系统设置
			this.activity.startActivity(intent);
		}
	}
}
