/*
 * Handles a pick in the type popup. The row is a String code, which is stored as the activity's
 * selectedCode. The text field then shows the name AppUtils.getInvoiceTypeName returns for that
 * code, and the popup is dismissed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solreto.TaxInvoice.util.AppUtils;

class MonthLimitRallbackTextSelectListener implements AdapterView.OnItemClickListener {

	final MonthLimitMoneyRallbackActivity activity;
	private final EditText text;
	private final PopupWindow popup;

	MonthLimitRallbackTextSelectListener(MonthLimitMoneyRallbackActivity _activity, EditText _text, PopupWindow _popup) {
		this.activity = _activity;
		this.text = _text;
		this.popup = _popup;
	}

	@Override
	public void onItemClick(AdapterView arg0, View v, int arg2, long arg3) {
		// The submit listener rejects a submit while selectedCode is null, so this pick must
		// happen before a submit can succeed.
		activity.selectedCode = (String) arg0.getItemAtPosition(arg2);

		this.text.setText(AppUtils.getInvoiceTypeName(activity.selectedCode));
		this.popup.dismiss();
	}
}
