/*
 * Clears the form after a successful issue so the next invoice can be entered with the same
 * invoice code.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

/**
 * 重置确认监听
 */
class IssuingResetConfirmListener implements DialogInterface.OnClickListener{

	final IssuingResultHandler handler;

	IssuingResetConfirmListener(IssuingResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.payerEdit.setText("");
		// The number is refilled from the code field, so the next number follows the code still
		// selected.
		handler.activity.fillInvoiceNumber(handler.activity.invoiceCodeEdit.getText().toString());
		handler.activity.pinmuMaps.clear();
		// Notifying the adapter after clear makes the list show no rows.
		handler.activity.pinmuAdapter.notifyDataSetChanged();
	}

}
