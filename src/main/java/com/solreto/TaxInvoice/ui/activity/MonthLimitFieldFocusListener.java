/*
 * Calls MonthLimitMoneyActivity.showMemberPopup with the stored EditText whenever the watched view
 * gains focus. Losing focus does nothing, so the popup is only ever opened, never closed, here.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitFieldFocusListener implements View.OnFocusChangeListener {

	final MonthLimitMoneyActivity activity;
	private final EditText text;

	MonthLimitFieldFocusListener(MonthLimitMoneyActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showMemberPopup(text);
		}
	}
}
