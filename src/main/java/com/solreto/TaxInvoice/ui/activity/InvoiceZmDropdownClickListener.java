/*
 * Toggles the same popupWindow the invoice-type dropdown uses, this time over childAdapter, which
 * is the list InvoiceZmItemClickListener reads from. Each click rebinds popListViewRef to that
 * adapter and refreshes it, shows the popup under the clicked view or dismisses it if open, then
 * installs the item listener.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class InvoiceZmDropdownClickListener implements OnClickListener {
    final OverrateFillTaxActivity activity;

    InvoiceZmDropdownClickListener(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        try {
            activity.popListViewRef.setAdapter(activity.childAdapter);
            activity.childAdapter.notifyDataSetChanged();
            if (activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            } else {
                activity.popupWindow.showAsDropDown(v);
            }
            activity.popListViewRef.setOnItemClickListener(new InvoiceZmItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
