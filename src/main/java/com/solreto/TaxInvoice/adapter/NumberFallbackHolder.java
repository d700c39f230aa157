/*
 * Caches one number-fallback row's four text views and its button for NumberFallbackAdapter, along
 * with the adapter that made it.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.TextView;

class NumberFallbackHolder {

	public TextView titleView; //类型
	public TextView invoiceCodeView;//发票代码
	public TextView startEndView;//起始编号
	public TextView lastUseView; //上次使用号码
	public Button button;//分配
	final NumberFallbackAdapter owner;
	NumberFallbackHolder( NumberFallbackAdapter  myAdapter) {
		owner=myAdapter;
	}
}
