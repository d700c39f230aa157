/*
 * Applies a tapped child row: its invoice_zm_mc value becomes the field's text and its
 * invoice_zm_bm value its tag, then the shared popup closes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;

class InvoiceZmItemClickListener implements OnItemClickListener {
    final InvoiceZmDropdownClickListener parent;

    InvoiceZmItemClickListener(InvoiceZmDropdownClickListener parent) {
        this.parent = parent;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        parent.activity.invoiceChildEdit.setText(((Map) parent.activity.childItems.get(arg2)).get("invoice_zm_mc").toString());
        // The tag keeps the raw map value; the save, search and submit code later reads it with
        // getTag().toString().
        parent.activity.invoiceChildEdit.setTag(((Map) parent.activity.childItems.get(arg2)).get("invoice_zm_bm"));
        parent.activity.popupWindow.dismiss();
    }
}
