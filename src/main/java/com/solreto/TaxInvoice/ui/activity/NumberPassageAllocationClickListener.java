/*
 * Forwards a click to NumberPassageAllocationActivity.showPopup with the stored TextView, which
 * need not be the clicked view.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.TextView;

class NumberPassageAllocationClickListener implements View.OnClickListener {

	final NumberPassageAllocationActivity activity;
	private final TextView text;

	NumberPassageAllocationClickListener(NumberPassageAllocationActivity _activity, TextView _text) {
		this.activity = _activity;
		this.text = _text;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup(text);
	}
}
