/*
 * Handles a click on the exit confirmation dialog: it unregisters the app's VPN receiver and then
 * finishes the home activity. The button index is ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 退出确定对话框的监听器
 *
 */
class HomeExitDialogListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;//调用这个类的活动对象

	HomeExitDialogListener(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.app.unregisterVpnReceiver();
		
		this.activity.finish();//活动退出
	}
}
