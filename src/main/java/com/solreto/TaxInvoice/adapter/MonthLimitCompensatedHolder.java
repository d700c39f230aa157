/*
 * Caches the five text views of one row for MonthLimitCompensatedAdapter, so getView skips
 * repeated lookups; it also keeps the adapter that made it.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

class MonthLimitCompensatedHolder {

	public TextView titleView; //类型
	public TextView memberView;//成员
	public TextView moneyView;//额度
	public TextView moneiesView; //已用额度
	public TextView dateView;//额度截止日期
	final MonthLimitCompensatedAdapter owner;
	MonthLimitCompensatedHolder( MonthLimitCompensatedAdapter  myAdapter) {
		owner=myAdapter;
	}
}
