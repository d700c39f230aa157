/*
 * Finishes WelcomeActivity when the dialog button is pressed, leaving without going to login.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 否决不登录时点击确定，结束本页面
 * 
 */

class WelcomeExitDialogListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeExitDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		
	}
	
}
