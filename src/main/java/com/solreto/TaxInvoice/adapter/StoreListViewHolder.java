/*
 * Caches the five TextViews of one store list row and the adapter that built it; stored in the
 * row's tag.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

class StoreListViewHolder {

	public TextView memberView;// 人员名称
	public TextView titleView;// 发票类型名称
	public TextView codeView;// 发票代码
	public TextView startEndNumberView;// 初始末张
	public TextView lastNumberView;// 已开止条
	
	final StoreListAdapter adapter;

	StoreListViewHolder(StoreListAdapter adapter) {
		this.adapter = adapter;
	}

}
