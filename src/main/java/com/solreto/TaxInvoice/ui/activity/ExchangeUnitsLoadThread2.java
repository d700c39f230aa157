package com.solreto.TaxInvoice.ui.activity;

/**
 * 子线程_加载单位
 * 
 */

class ExchangeUnitsLoadThread2 extends Thread {
	final ExchangeUnitsActivity activity;

	ExchangeUnitsLoadThread2(ExchangeUnitsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 获取全部单位
		this.activity.fetchUnits();
		// Message 5 makes the handler call unitListView.onRefreshComplete.
		this.activity.handler.sendEmptyMessage(5);
	}
}
