/*
 * Does the same toggle as ExchangeUnitsDropdownListener for the type field: it rebinds
 * popupListView to certificateAdapter, shows or hides popupWindow under the clicked view and aims
 * a new item listener at this EditText.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 菜单选择事件
 * 
 */

class ExchangeUnitsTypeDropdownListener implements View.OnClickListener {
	
	private final EditText editText;
	final ExchangeUnitsActivity activity;

	ExchangeUnitsTypeDropdownListener(ExchangeUnitsActivity activity,
			EditText editText) {
		
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {
		activity.popupListView.setAdapter(this.activity.certificateAdapter);
		this.activity.certificateAdapter.notifyDataSetChanged();
		if (this.activity.popupWindow.isShowing()) {
			this.activity.popupWindow.dismiss();
		} else {
			this.activity.popupWindow.showAsDropDown(view, 0, 0);
		}
		// Installed after the toggle on each click, replacing any listener an earlier dropdown
		// set.
		this.activity.popupListView
				.setOnItemClickListener(new ExchangeUnitsTypeItemClickListener(
						this, this.editText));
	}
}
