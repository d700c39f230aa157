/*
 * Handles a pick in the unit-type popup: copies that row's "txtType" value into the given EditText
 * and closes the popup if it is still open.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

/**
 * 选择某项内容
 */

class ExchangeUnitsDropdownItemListener implements
		AdapterView.OnItemClickListener {
	
	private final EditText editText;
	final ExchangeUnitsDropdownListener owner;

	ExchangeUnitsDropdownItemListener(
			ExchangeUnitsDropdownListener owner,
			EditText editText) {
		this.owner = owner;
		this.editText =editText;
	}

	/**
	 * The list position indexes activity.certificateTypes directly, so the popup's adapter must
	 * show that same list; a row lacking "txtType" throws a NullPointerException.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// 修改单位类型
		editText.setText(
				((Map) this.owner.activity.certificateTypes.get(position)).get("txtType").toString());
		if (this.owner.activity.popupWindow.isShowing()) {
			this.owner.activity.popupWindow.dismiss();
		}
		
	}
}
