/*
 * Caches one allocation row's five text views and its allocation button for
 * MonthLimitMoneyAdapter, plus the adapter that created it.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.TextView;

class MonthLimitMoneyHolder {

	public TextView titleView; //标题
	public TextView billingView;//计费类型
	public TextView limitView;//限额
	public TextView moneiedView; //已用额度
	public TextView dateView;//额度截止日期
	public Button  button;//分配限额
	final MonthLimitMoneyAdapter owner;
	MonthLimitMoneyHolder( MonthLimitMoneyAdapter  myAdapter) {
		owner=myAdapter;
	}
}
