/*
 * Forwards a click to MonthLimitMoneyRallbackActivity.showTypePopup with the EditText stored at
 * construction, which may differ from the clicked view.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitRallbackSecondFieldClickListener implements View.OnClickListener {
    final MonthLimitMoneyRallbackActivity activity;
    private final EditText text;

    MonthLimitRallbackSecondFieldClickListener(MonthLimitMoneyRallbackActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}
	
	@Override
	public void onClick(View v) {
		activity.showTypePopup(text);
	}
}
