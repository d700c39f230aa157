/*
 * Finishes the offline prescribe activity whenever the bound view is clicked, with nothing saved
 * first.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
	final OffLinePrescribeActivity activity;

	FinishClickListener2(final OffLinePrescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
