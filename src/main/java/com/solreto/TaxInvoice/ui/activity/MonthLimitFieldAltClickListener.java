/*
 * Forwards a click to MonthLimitMoneyActivity.showMemberPopup with the EditText stored at
 * construction, not the clicked view, so the two can be different widgets.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

class MonthLimitFieldAltClickListener implements View.OnClickListener {
    final MonthLimitMoneyActivity activity;
    private final EditText text;

    MonthLimitFieldAltClickListener(MonthLimitMoneyActivity _activity, EditText _text) {
		this.activity = _activity;
		this.text = _text;
	}

	@Override
	public void onClick(View v) {
		activity.showMemberPopup(text);
	}
}
