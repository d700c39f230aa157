/*
 * Calls the offline prescribe activity's onRefresh each time the bound view is clicked.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final OffLinePrescribeActivity activity;

	RefreshClickListener(final OffLinePrescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRefresh();
	}
}
