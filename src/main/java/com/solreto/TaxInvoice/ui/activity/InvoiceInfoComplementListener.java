/*
 * Opens the reprint screen from the invoice details, passing the invoice info under "invoiceInfo"
 * together with the invoice's code and number.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * “补打”按钮监听器
 * @#problem：没有进行异常处理
 *
 */
class InvoiceInfoComplementListener implements View.OnClickListener {
	final InvoiceInfoActivity activity;//发票具体信息显示界面

	InvoiceInfoComplementListener(InvoiceInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法，用于进行点击事件处理，跳转到另外的页面以供用户进行补打发票
	 * @param v	触发这个事件的控件的视图对象
	 */
	@Override
	public void onClick(View v) {
		// invoiceInfo is passed with putExtra, so its type must be Serializable or Parcelable for
		// this to compile.
		Intent intent = new Intent(this.activity,
				InvoiceComplementPlayActivity.class);// 创建一个Intent对象，并封装信息
		
		System.out.println("传递过去的时间-----dev------------"+this.activity.invoiceInfo.getTime());
		
		// 传递数据
		intent.putExtra("invoiceInfo", this.activity.invoiceInfo);
		intent.putExtra("code", this.activity.code);
		intent.putExtra("number", this.activity.number);
		this.activity.startActivity(intent);// 跳转到发票补打界面
	}
}
