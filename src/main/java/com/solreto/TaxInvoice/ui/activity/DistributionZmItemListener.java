/*
 * Copies the picked industry into the target field: the "invoice_zm_mc" value becomes the visible
 * text and the "invoice_zm_bm" value its tag, then the popup is closed if still open.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

final class DistributionZmItemListener implements AdapterView.OnItemClickListener {

	final DistributionZmDropdownListener owner;
	private final EditText textView;

	DistributionZmItemListener(final DistributionZmDropdownListener owner, final EditText textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 选中某一项的操作
		this.textView.setText(((Map<String, Object>) this.owner.activity.industryData.get(position)).get("invoice_zm_mc")
				.toString());
		// position indexes industryData directly, so that list must follow industryAdapter's row
		// order; a row missing either key makes toString() throw.
		this.textView.setTag(((Map<String, Object>) this.owner.activity.industryData.get(position)).get("invoice_zm_bm")
				.toString());
		if (this.owner.activity.popupWindow.isShowing()) {
			this.owner.activity.popupWindow.dismiss();
		}
	}
}
