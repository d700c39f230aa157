/*
 * Opens the owning activity's allocation dialog for the row position it was built with, reading
 * the record through the adapter when the click happens.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.invoice.model.PeriodRecord;

class MonthLimitMoneyClickListener implements View.OnClickListener {


	private final int position;
	final MonthLimitMoneyAdapter adapter;

	/**
	 * 月限额分配信息点击事件监听器
	 * @param adapter 列表适配器
	 * @param i 列表项位置参数
	 */
	MonthLimitMoneyClickListener(MonthLimitMoneyAdapter adapter, int i) {
		this.adapter=adapter;
		position = i;
	}
	
	@Override
	public void onClick(View v) {
		PeriodRecord periodRecord=(PeriodRecord) adapter.getItem(position);
		adapter.activity.showAllocationDialog(periodRecord);
	}

}
