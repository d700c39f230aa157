/*
 * Opens the QR-code scanner from the issuing screen.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 扫描监听器
 */
class IssuingScanClickListener implements View.OnClickListener {

	final InvoiceIssuingActivity activity;

	IssuingScanClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 跳转到扫描二维码
		Intent intent = new Intent(activity, CaptureActivity.class);
		// Request code 0 marks the scan result for the activity.
		activity.startActivityForResult(intent, 0);
	}
}
