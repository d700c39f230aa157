package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * Closes OffLinePrescribeActivity when clicked.
 */
final class OfflinePrescribeFinishListener implements View.OnClickListener {
	final OffLinePrescribeActivity activity;

	OfflinePrescribeFinishListener(final OffLinePrescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
