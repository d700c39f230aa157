/*
 * Opens or closes the popup under the clicked view, rebinding its list to certificateAdapter and
 * installing a new ExchangeUnitsDropdownItemListener that writes the pick into this listener's
 * EditText.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 菜单选择事件
 * 
 */

class ExchangeUnitsDropdownListener implements View.OnClickListener {
	
	private final EditText editText;
	final ExchangeUnitsActivity activity;

	ExchangeUnitsDropdownListener(ExchangeUnitsActivity activity,
			EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {
		activity.popupListView.setAdapter(activity.certificateAdapter);
		activity.certificateAdapter.notifyDataSetChanged();
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}else {
			activity.popupWindow.showAsDropDown(view, 0, 0);
		}
		// Replaced on every click, so a pick goes to the EditText of the dropdown clicked last.
		activity.popupListView
				.setOnItemClickListener(new ExchangeUnitsDropdownItemListener(
						this,this.editText));
	}
}
