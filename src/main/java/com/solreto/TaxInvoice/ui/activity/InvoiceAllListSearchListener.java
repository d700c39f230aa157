/*
 * Opens InvoiceSearchMoreActivity from the invoice list when clicked. No extras are passed and no
 * exception is caught.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * “搜索”（更多）按钮的监听器
 * @#problem：没有进行异常处理
 *
 */
class InvoiceAllListSearchListener implements View.OnClickListener{
	final InvoiceAllListActivity activity;//发票列表Activity对象

	InvoiceAllListSearchListener(InvoiceAllListActivity activity) {
			this.activity = activity;
	}
	/**
	 * 重写onClick方法，响应点击事件
	 * @param v	触发这个事件的控件的视图对象
	 */
	@Override
	public void onClick(View v){
		Intent intent = new Intent(this.activity,InvoiceSearchMoreActivity.class);//生成Intent对象
		this.activity.startActivity(intent);//执行跳转操作
	}
}
