/*
 * Runs the activity's checkUpdate on this worker thread instead of the caller's thread.
 */
package com.solreto.TaxInvoice.ui.activity;

/**
 * 子线程
 *
 */
class HomeRefreshThread extends Thread {
	final HomeActivity activity;//调用该子线程的活动对象

	HomeRefreshThread(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// 检测更新
		this.activity.checkUpdate();
	}
}
