/*
 * Opens the owning activity's allocation dialog for the row position captured at construction,
 * reading the record through the adapter when clicked.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.invoice.model.AccountRecord;

class NumberPassageClickListener implements View.OnClickListener {


	private final int position;
	final NumberPassageAdapter adapter;

	/**
	 * 号码分配信息点击事件监听器
	 * @param adapter 列表适配器
	 * @param i 列表项位置参数
	 */
	NumberPassageClickListener(NumberPassageAdapter adapter, int i) {
		this.adapter=adapter;
		position = i;
	}
	
	@Override
	public void onClick(View v) {
		AccountRecord accountRecord=(AccountRecord) adapter.getItem(position);
		adapter.activity.showAllocationDialog(accountRecord);
	}

}
