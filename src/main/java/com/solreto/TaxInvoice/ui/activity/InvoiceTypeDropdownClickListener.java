/*
 * Toggles the activity's popup as an invoice-type dropdown. Each click binds the popup list to the
 * invoice-type adapter and refreshes it. It then shows the popup below the clicked view, or
 * dismisses it if it is already showing, and installs the item listener that applies a choice.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class InvoiceTypeDropdownClickListener implements OnClickListener {
    final OverrateFillTaxActivity activity;

    InvoiceTypeDropdownClickListener(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        try {
            activity.popListView.setAdapter(activity.invoiceTypeAdapter);
            activity.invoiceTypeAdapter.notifyDataSetChanged();
            if (activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            } else {
                activity.popupWindow.showAsDropDown(v);
            }
            activity.popListView.setOnItemClickListener(new InvoiceTypeItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
