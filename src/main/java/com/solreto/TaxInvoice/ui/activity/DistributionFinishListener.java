/*
 * Closes the distribution screen by finishing its activity whenever the bound view is clicked,
 * with nothing saved first.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

final class DistributionFinishListener implements View.OnClickListener {
	final OverrateDistributionActivity activity;

	DistributionFinishListener(final OverrateDistributionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
