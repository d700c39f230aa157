/*
 * Applies a VPDN type pick: writes the row's "typeName" into typeView, hides selectionMenu, and
 * enables or disables the address, username and password fields.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 选项单击事件
 * 
 */

class VpdnTypeItemClickListener implements AdapterView.OnItemClickListener {
	final VpdnTypeDropdownClickListener owner;

	VpdnTypeItemClickListener(
			VpdnTypeDropdownClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// 修改电信类型
		owner.activity.typeView.setText(
				((Map) owner.activity.typeData.get(position)).get("typeName").toString());
		// 隐藏下拉框
		if(owner.activity.selectionMenu.isShowing()){
			owner.activity.selectionMenu.dismiss();
		}
		
		// 选择了默认类型，使输入框不可操作
		if(((Map) owner.activity.typeData.get(position)).get("typeName").toString().equals(
				owner.activity.defaultType)||
				owner.activity.typeView.getText().toString().equals(
						owner.activity.defaultType)){
			// VpdnSaveClickListener saves the default type without checking these three fields, so
			// they are locked here; any other pick re-enables all three.
			owner.activity.addressView.setEnabled(false);
			owner.activity.usernameField.setEnabled(false);
			owner.activity.passwordField.setEnabled(false);
		}else{
			owner.activity.addressView.setEnabled(true);
			owner.activity.usernameField.setEnabled(true);
			owner.activity.passwordField.setEnabled(true);
		}
		
	}
}
