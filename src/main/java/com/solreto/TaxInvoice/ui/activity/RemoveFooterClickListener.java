/*
 * Removes the activity's footer view from the list on click; once removed, further clicks change
 * nothing.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

final class RemoveFooterClickListener implements View.OnClickListener {
	final OffLinePrescribeActivity activity;

	RemoveFooterClickListener(final OffLinePrescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.removeFooterView(activity.footerView);
	}
}
