/*
 * Calls the invoice-info activity's goBack when clicked. Any exception is logged under the
 * activity's tag instead of reaching the click dispatcher.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;
import android.view.View;

/**
 * 返回按钮的监听器
 *
 */
class InvoiceInfoRetryListener implements View.OnClickListener {
	final InvoiceInfoActivity activity;//发票信息Activity对象

	InvoiceInfoRetryListener(InvoiceInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法，响应点击事件
	 * @param v 触发这个事件的控件的视图对象
	 */
	@Override
	public void onClick(View v) {
		try {
			this.activity.goBack();
		} catch (Exception e) {
			Log.e(this.activity.tag, e.getMessage(), e);
		}
	}
}
