/*
 * Opens or closes the person list in the distribution screen's shared popup, under the clicked
 * view, and installs a new PersonItemListener each time so picks go to textView; a click while the
 * popup is open only closes it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

final class PersonDropdownListener implements View.OnClickListener {
	final OverrateDistributionActivity activity;
	private final EditText textView;

	PersonDropdownListener(final OverrateDistributionActivity activity, final EditText textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		this.activity.popPersonList.setAdapter(this.activity.personAdapter);
		this.activity.personAdapter.notifyDataSetChanged();

		if (this.activity.popupWindow.isShowing()) {
			this.activity.popupWindow.dismiss();
		} else {
			this.activity.popupWindow.showAsDropDown(v, 0, 0);
		}
		// 列表选中某一项的事件
		this.activity.popPersonList.setOnItemClickListener(new PersonItemListener(this, textView));
	}
}
