/*
 * Calls MonthLimitMoneyActivity.showTypePopup with the stored EditText each time the watched view
 * gains focus. A loss of focus is ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitSecondFieldFocusListener implements View.OnFocusChangeListener {

	final MonthLimitMoneyActivity activity;
	private final EditText text;

	MonthLimitSecondFieldFocusListener(MonthLimitMoneyActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showTypePopup(text);
		}
	}
}
