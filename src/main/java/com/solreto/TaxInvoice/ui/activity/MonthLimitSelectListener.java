/*
 * Handles a pick in a popup list for MonthLimitMoneyActivity. The row, cast to a Map, is stored as
 * extraParams, and its "invoice_zm_mc" value is shown in the target field before the popup closes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.Map;

class MonthLimitSelectListener implements AdapterView.OnItemClickListener {

	final MonthLimitMoneyActivity activity;
	private final EditText text;
	private final PopupWindow popup;

	MonthLimitSelectListener(MonthLimitMoneyActivity _activity, EditText _text, PopupWindow _popup) {
		this.activity = _activity;
		this.text = _text;
		this.popup = _popup;
	}

	@Override
	public void onItemClick(AdapterView arg0, View v, int arg2, long arg3) {
		// This replaces any earlier pick, and MonthLimitSubmitClickListener refuses to submit
		// while extraParams is null.
		activity.extraParams = (Map) arg0.getItemAtPosition(arg2);
		this.text.setText(activity.extraParams.get("invoice_zm_mc").toString());
		this.popup.dismiss();
	}
}
