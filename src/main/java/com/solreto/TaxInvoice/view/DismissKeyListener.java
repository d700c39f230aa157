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
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean handled = false;
		// Acting only on the press of the back key closes the dialog
		// once, even when it is not cancelable.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				dialog.dismiss();
				handled = true;
			}
		}

		return handled;
	}
}
