/*
 * Marks the guide as shown, opens LoginActivity and finishes the welcome screen, so pressing Back
 * does not return to it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 去登陆的点击事件 去登陆页面，结束此页面
 * 
 */

class WelcomeLoginDialogListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeLoginDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
		activity.markGuideShown();
		Intent intent = new Intent(this.activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	

}
