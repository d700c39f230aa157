/*
 * Copies the picked row's "serviceName" from activity.serviceData into addressView and hides
 * selectionMenu. The position indexes serviceData directly, so it must be the list serviceAdapter
 * shows; a row without that key throws.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class VpdnServiceItemClickListener implements AdapterView.OnItemClickListener {
	final VpdnServiceDropdownClickListener owner;

	VpdnServiceItemClickListener(
			VpdnServiceDropdownClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// 修改服务名称
		owner.activity.addressView.setText(
				((Map) owner.activity.serviceData.get(position)).get("serviceName").toString());
		// 隐藏下拉框
		if(owner.activity.selectionMenu.isShowing()){
			owner.activity.selectionMenu.dismiss();
		}
	}
}
