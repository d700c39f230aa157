/*
 * Caches one personnel row's views: the status icon, content text, state label, the collapsible
 * menu layout and its three buttons, plus the owning adapter.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class MaintenancePersonnelViewHolder {

	public TextView enableIconView;// 启用图标
	public TextView contentView;// 内容
	public TextView enableStateView;// 启用状态
	public LinearLayout menuLayout;// 具体操作菜单
	
	public Button enableButton;
	public Button disableButton;
	public Button updateButton;
	
	final MaintenancePersonnelAdapter adapter;

	MaintenancePersonnelViewHolder(MaintenancePersonnelAdapter adapter) {
		this.adapter = adapter;
	}

}
