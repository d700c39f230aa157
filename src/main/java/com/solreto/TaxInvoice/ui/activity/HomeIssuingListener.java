package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

import com.solreto.TaxInvoice.model.AppContext;

/**
 * 点击开票侦听器
 *
 */
class HomeIssuingListener implements View.OnClickListener {

	final HomeActivity activity;//调用本侦听器的Activity

	HomeIssuingListener(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写点击事件
	 */
	@Override
	public void onClick(View v) {

		// 没有开票员权限或开票号段不允许开票
		if (AppContext.getCodeRecords() == null
				|| AppContext.getCodeRecords().length < 1) {
			this.activity.showToast("您没有开票员权限，请联系管理员", 0, 0);
			return;
		}
		if (AppContext.getAccountRecords() == null
				|| AppContext.getAccountRecords().length < 1) {
			this.activity.showToast("您没有开票号段，请联系管理员", 0, 0);
			return;
		}

		// Reached only when both code records and account records are non-empty, with null and
		// zero-length treated alike. Code records are checked first, so their message wins when
		// both are missing.
		// 按开票员权限确定开票的发票种类
		AppContext.invoiceKind = AppContext.getCodeRecords()[0].getCode();
		Intent intent = new Intent(this.activity, InvoiceIssuingActivity.class);
		this.activity.startActivity(intent);//执行跳转到开票页面

	}
}
