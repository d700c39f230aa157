package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击消息管理侦听器
 *
 */
class HomeMessageListener implements View.OnClickListener {
	final HomeActivity activity;//调用本侦听器的Activity

	HomeMessageListener(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View v) {
		// Not gated by AppState.isOffline, unlike invoice management and system settings.
		Intent intent = new Intent(this.activity, MessageActivity.class);//跳转到消息管理
		this.activity.startActivity(intent);
	}
}
