/*
 * Closes whatever dialog it is attached to when one of its buttons is pressed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DialogDismissListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
