/*
 * Dispatches the three menu buttons of MaintenancePersonnelAdapter rows to ExchangeUnitsActivity
 * by view id: deleteUnit(1) for enable, deleteUnit(0) for disable and showEditDialog for update.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

class MaintenancePersonnelClickListener implements View.OnClickListener {
	final MaintenancePersonnelAdapter adapter;

	MaintenancePersonnelClickListener(MaintenancePersonnelAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.btn_personnel_manager_enable:// 启用
				// A click that AppUtils.isDoubleClick flags is dropped; the same guard wraps each
				// button, and no row or record is passed, only the flag.
				if (!AppUtils.isDoubleClick()) {
					adapter.activity.deleteUnit(1);
				}

				break;
			case R.id.btn_personnel_manager_disable:// 禁用
				if (!AppUtils.isDoubleClick()) {
					adapter.activity.deleteUnit(0);
				}
				
				break;
			case R.id.btn_personnel_manager_update:// 修改
				if (!AppUtils.isDoubleClick()) {
					adapter.activity.showEditDialog();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
