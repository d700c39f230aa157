/*
 * Routes clicks on a personnel row's enable, disable and edit buttons to
 * MaintenancePersonnelActivity through the adapter's activity field; one instance is shared by all
 * rows.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.View;

import com.solreto.TaxInvoice.R;

/**
 * 人员列表中的每个 item 中菜单点击事件
 */
class PersonnelClickListener implements View.OnClickListener {
    final PersonnelManagerAdapter adapter;

    PersonnelClickListener(PersonnelManagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // Enable passes status 1 and disable passes 0 to startStatusUpdate; any other view id
            // falls through and does nothing.
            switch (view.getId()) {
                case R.id.btn_personnel_manager_enable:
                    //启用
                    adapter.activity.startStatusUpdate(1);

                    break;
                case R.id.btn_personnel_manager_disable:
                    //停用
                    adapter.activity.startStatusUpdate(0);
                    break;
                case R.id.btn_personnel_manager_update:
                    //修改
                    adapter.activity.showAddDialog();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
