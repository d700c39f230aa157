package com.solreto.TaxInvoice.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按下返回键时关闭弹出框
 */
class DismissKeyListener implements DialogInterface.OnKeyListener {
	final CommonDialog dialogWrapper;

	DismissKeyListener(CommonDialog paramCommonDialog) {
		this.dialogWrapper = paramCommonDialog;
	}

	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean bool = false;
		// 4 is the back key and action 0 is the press. Acting only on the press closes the dialog
		// once, even when it is not cancelable.
		if (4 == paramInt) {
			if (paramKeyEvent.getAction() == 0) {
				paramDialogInterface.dismiss();
				bool = true;
			}
		}

		return bool;
	}
}
