/*
 * Finishes the invoice list activity when its back button is clicked, which returns to whatever
 * screen lies below it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * “返回”（关闭）按钮的监听器
 * @#problem：此处没有进行异常处理
 *
 */
class InvoiceAllListCloseListener implements View.OnClickListener {
	final InvoiceAllListActivity activity;// 发票列表界面Activity对象

	InvoiceAllListCloseListener(InvoiceAllListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法，响应用户的点击事件
	 * @param v 触发这个事件的控件的视图对象（View）
	 */
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
