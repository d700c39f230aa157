package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

import com.solreto.TaxInvoice.util.AppState;

/**
 * 发票管理按钮监听器
 *
 */
class HomeInvoiceManageListener implements View.OnClickListener {

	final HomeActivity activity;//调用该监听器的活动对象

	HomeInvoiceManageListener(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法，响应点击事件
	 */
	@Override
	public void onClick(View v) {
		// While AppState.isOffline is set, invoice management is
		// refused with a failure toast. Exceptions are swallowed.
		try {
			Intent intent;
			// 判断是离线模式还是在线模式
			if (AppState.isOffline) {//离线模式
				this.activity.showToast("离线模式下不能进入发票管理", 0, 0);
			} else {//在线模式
				intent = new Intent(this.activity, InvoiceAllListActivity.class);
				this.activity.startActivity(intent);//开启发票管理活动页面
			}
		} catch (Exception e) {

		}
	}
}
