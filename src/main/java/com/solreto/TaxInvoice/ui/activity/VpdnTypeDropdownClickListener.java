/*
 * Opens or closes selectionMenu under the clicked view, with typeListView bound to typeAdapter,
 * and installs a new VpdnTypeItemClickListener for the pick on each click. Exceptions are only
 * logged under activity.tag.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;
import android.view.View;

/**
 * 下拉框的点击事件
 * 
 */

class VpdnTypeDropdownClickListener implements View.OnClickListener {
	final VpdnSettingActivity activity;

	VpdnTypeDropdownClickListener(VpdnSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		try {
			// 设置下拉列表适配器
			activity.typeListView.setAdapter(activity.typeAdapter);
			activity.typeAdapter.notifyDataSetChanged();
			if (activity.selectionMenu.isShowing()) {
				activity.selectionMenu.dismiss();
			} else {
				activity.selectionMenu.showAsDropDown(view, 0, 0);
			}
			// 设置选项的点击监听
			activity.typeListView
					.setOnItemClickListener(new VpdnTypeItemClickListener(this));

		} catch (Exception e) {
			Log.e(activity.tag,e.getMessage(),e);
		}

	}
}
