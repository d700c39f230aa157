/*
 * Opens or closes selectionMenu under the clicked view, with serviceListView bound to
 * serviceAdapter, and installs a VpdnServiceItemClickListener that writes the pick into the
 * address field. Errors are only logged.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;
import android.view.View;

class VpdnServiceDropdownClickListener implements View.OnClickListener {
	final VpdnSettingActivity activity;

	VpdnServiceDropdownClickListener(
			VpdnSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		try {
			// 设置下拉列表适配器
			activity.serviceListView.setAdapter(activity.serviceAdapter);
			activity.serviceAdapter.notifyDataSetChanged();
			if (activity.selectionMenu.isShowing()) {
				activity.selectionMenu.dismiss();
			} else {
				activity.selectionMenu.showAsDropDown(view, 0, 0);
			}
			// 设置选项的点击监听
			activity.serviceListView
					.setOnItemClickListener(new VpdnServiceItemClickListener(
							this));

		} catch (Exception e) {
			Log.e(activity.tag,e.getMessage(),e);
		}

	}
}
