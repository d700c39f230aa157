/*
 * Opens or closes the industry list in the back-space screen's shared popup, anchored under the
 * clicked view, and installs a fresh ZmItemListener each click so picks go to textView.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

final class ZmDropdownListener implements View.OnClickListener {
	final OverrateBackSpaceActivity activity;
	private final EditText textView;

	ZmDropdownListener(final OverrateBackSpaceActivity activity, final EditText textView) {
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
			this.activity.popupWindow.showAsDropDown(v);
		}
		// 列表选中某一项的事件
		this.activity.popIndustryList.setOnItemClickListener(new ZmItemListener(this, textView));
	}
}
