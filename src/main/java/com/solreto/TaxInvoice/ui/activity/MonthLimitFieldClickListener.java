/*
 * Forwards a click to MonthLimitMoneyActivity.showIndustryPopup with the stored EditText, which
 * need not be the view that was clicked.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitFieldClickListener implements View.OnClickListener {
	final MonthLimitMoneyActivity activity;
	private final EditText text;

	MonthLimitFieldClickListener(MonthLimitMoneyActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}
	@Override
	public void onClick(View v) {
		activity.showIndustryPopup(text);
	}
}
