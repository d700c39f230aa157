/*
 * Forwards a click to MonthLimitMoneyRallbackActivity.showMemberPopup with the EditText stored at
 * construction, which need not be the clicked view.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitRallbackFieldClickListener implements View.OnClickListener {

	final MonthLimitMoneyRallbackActivity activity;
	private final EditText text;

	MonthLimitRallbackFieldClickListener(MonthLimitMoneyRallbackActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}

	@Override
	public void onClick(View v) {
		activity.showMemberPopup(text);
	}
}
