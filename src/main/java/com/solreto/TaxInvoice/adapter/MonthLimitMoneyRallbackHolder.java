/*
 * Caches the four text views and the button of one fallback row for
 * MonthLimitMoneyRallbackAdapter, with its creating adapter.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.TextView;

class MonthLimitMoneyRallbackHolder {

	public TextView titleView; //标题
	public TextView moneyView;//额度
	public TextView moneiedView; //已用额度
	public TextView dateView;//截止日期
	public Button  button;//回收额度
	final MonthLimitMoneyRallbackAdapter owner;
	MonthLimitMoneyRallbackHolder( MonthLimitMoneyRallbackAdapter  myAdapter) {
		owner=myAdapter;
	}
}
