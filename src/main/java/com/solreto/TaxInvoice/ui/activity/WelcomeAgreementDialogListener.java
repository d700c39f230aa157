/*
 * Opens ServiceAgreementActivity from the welcome dialog with request code 1, so its result comes
 * back to WelcomeActivity.onActivityResult tagged with that code.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 去看服务协议页面的点击事件
 * 
 */

class WelcomeAgreementDialogListener implements
		DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeAgreementDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
		Intent intent = new Intent(activity, ServiceAgreementActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
