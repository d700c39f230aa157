/*
 * Posts the activity's refreshTask to homeHandler, so the task runs on the handler's thread rather
 * than on this one.
 */
package com.solreto.TaxInvoice.ui.activity;

/**
 * 线程，向Handler投递刷新任务
 *
 */
class HomePostThread extends Thread {
	final HomeActivity activity;//调用该类的活动对象

	HomePostThread(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.homeHandler.post(this.activity.refreshTask);
	}
}
