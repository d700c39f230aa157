/*
 * Finishes the issuing activity when the user declines to issue another invoice after a successful
 * one.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 退出监听
 */
class IssuingExitListener implements DialogInterface.OnClickListener{

	final IssuingResultHandler handler;

	IssuingExitListener(IssuingResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}

}
