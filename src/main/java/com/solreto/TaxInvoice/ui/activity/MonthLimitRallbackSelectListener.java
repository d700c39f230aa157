/*
 * Handles a pick in a popup list. The chosen row, cast to a Map, becomes the activity's
 * extraParams, and its "invoice_zm_mc" value is written into the target EditText before the popup
 * closes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.Map;

class MonthLimitRallbackSelectListener implements AdapterView.OnItemClickListener {

	final MonthLimitMoneyRallbackActivity activity;
	private final EditText text;
	private final PopupWindow popup;

	MonthLimitRallbackSelectListener(MonthLimitMoneyRallbackActivity _activity, EditText _text, PopupWindow _popup) {
		this.activity = _activity;
		this.text = _text;
		this.popup = _popup;
	}

	@Override
	public void onItemClick(AdapterView arg0, View v, int arg2, long arg3) {
		// This replaces any earlier pick, and a non-null extraParams is what lets the submit
		// listener's selection check pass.
		activity.extraParams = (Map) arg0.getItemAtPosition(arg2);

		this.text.setText(activity.extraParams.get("invoice_zm_mc").toString());
		this.popup.dismiss();
	}
}
