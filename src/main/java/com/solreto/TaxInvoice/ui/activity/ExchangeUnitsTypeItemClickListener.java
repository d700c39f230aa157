/*
 * Copies the "txtType" value of the picked certificateTypes row into the EditText chosen by the
 * owning type dropdown, then closes the popup.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

/**
 * 选择某项内容
 */

class ExchangeUnitsTypeItemClickListener implements
AdapterView.OnItemClickListener {
	
	private final EditText editText;
	final ExchangeUnitsTypeDropdownListener owner;

	ExchangeUnitsTypeItemClickListener(
			ExchangeUnitsTypeDropdownListener owner,
			EditText editText) {
		this.owner = owner;
		this.editText =editText;
	}

	/**
	 * The position maps straight into certificateTypes, so the popup must be showing that list.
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
