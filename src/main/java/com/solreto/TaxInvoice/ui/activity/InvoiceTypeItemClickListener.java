/*
 * Applies a tapped invoice-type row: its InvoiceType text fills the field, and its fpzldm code
 * becomes the field's tag and drives loadChildren; then the popup closes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;

class InvoiceTypeItemClickListener implements OnItemClickListener {
    final InvoiceTypeDropdownClickListener parent;

    InvoiceTypeItemClickListener(InvoiceTypeDropdownClickListener parent) {
        this.parent = parent;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 indexes invoiceTypeData directly, so that list must match the adapter's rows.
        parent.activity.invoiceTypeEdit.setText(((Map) parent.activity.invoiceTypeData.get(arg2)).get("InvoiceType").toString());
        parent.activity.invoiceTypeEdit.setTag(((Map) parent.activity.invoiceTypeData.get(arg2)).get("fpzldm").toString());
        parent.activity.loadChildren(((Map) parent.activity.invoiceTypeData.get(arg2)).get("fpzldm").toString());
        parent.activity.popupWindow.dismiss();
    }
}
