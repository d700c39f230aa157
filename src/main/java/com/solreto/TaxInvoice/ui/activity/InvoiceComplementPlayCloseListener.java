/*
 * Finishes the reprint activity when its back button is clicked, so nothing is printed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * “返回”（关闭）按钮的监听器
 * @#problem：没有进行异常处理
 *
 */
class InvoiceComplementPlayCloseListener implements View.OnClickListener {
	final InvoiceComplementPlayActivity activity;// 发票补打活动类的对象

	InvoiceComplementPlayCloseListener(InvoiceComplementPlayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法，用于处理点击事件
	 * @param v 触发这个事件的控件的视图对象
	 */
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
