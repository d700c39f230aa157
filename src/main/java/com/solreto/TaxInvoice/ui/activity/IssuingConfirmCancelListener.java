/*
 * Negative button of the submit confirmation dialog; AlertDialog closes itself after a button
 * press, so nothing else happens.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 提交确认取消监听
 */
class IssuingConfirmCancelListener implements DialogInterface.OnClickListener{

	final IssuingSubmitClickListener submitListener;

	IssuingConfirmCancelListener(IssuingSubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
