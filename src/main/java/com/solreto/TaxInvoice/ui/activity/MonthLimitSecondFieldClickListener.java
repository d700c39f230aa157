/*
 * Forwards a click to MonthLimitMoneyActivity.showTypePopup with the stored EditText, which may
 * differ from the clicked view.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitSecondFieldClickListener implements View.OnClickListener {

	final MonthLimitMoneyActivity activity;
	private final EditText text;

	MonthLimitSecondFieldClickListener(MonthLimitMoneyActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}

	@Override
	public void onClick(View v) {
		activity.showTypePopup(text);
	}
}
