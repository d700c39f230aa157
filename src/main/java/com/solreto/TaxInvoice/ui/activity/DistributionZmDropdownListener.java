/*
 * Applies the same toggle to the industry list: binds industryAdapter, opens or closes the shared
 * popup under the clicked view, and installs a fresh DistributionZmItemListener, replacing the
 * last one, so picks go to textView.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

final class DistributionZmDropdownListener implements View.OnClickListener {
	final OverrateDistributionActivity activity;
	private final EditText textView;

	DistributionZmDropdownListener(final OverrateDistributionActivity activity, final EditText textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		this.activity.popIndustryList.setAdapter(this.activity.industryAdapter);
		this.activity.industryAdapter.notifyDataSetChanged();
		if (this.activity.popupWindow.isShowing()) {
			this.activity.popupWindow.dismiss();
		} else {
			this.activity.popupWindow.showAsDropDown(v, 0, 0);
		}
		// 列表选中某一项的事件
		this.activity.popIndustryList.setOnItemClickListener(new DistributionZmItemListener(this, textView));
	}
}
