/*
 * Accepts item clicks on the offline list and does nothing with them, so tapping a row has no
 * effect.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final OffLinePrescribeActivity activity;

	EmptyItemClickListener(final OffLinePrescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
