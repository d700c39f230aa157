/*
 * Reloads the distribution screen's data by calling initData each time the bound view is clicked.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

final class DistributionRefreshListener implements View.OnClickListener {
	final OverrateDistributionActivity activity;

	DistributionRefreshListener(final OverrateDistributionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initData();
	}
}
