/*
 * Handles a pick in the invoice-type popup list. The chosen code is stored in
 * activity.selectedCode, its display name from AppUtils.getInvoiceTypeName is written into the
 * given field, and the popup is closed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solreto.TaxInvoice.util.AppUtils;

class MonthLimitItemClickListener implements AdapterView.OnItemClickListener {
    final MonthLimitMoneyActivity activity;
    private final EditText valueField;
    private final PopupWindow popup;

    MonthLimitItemClickListener(MonthLimitMoneyActivity activity, EditText valueField, PopupWindow popup) {
        this.activity = activity;
        this.valueField = valueField;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The cast requires the adapter items to be strings.
        activity.selectedCode = (String) arg0.getItemAtPosition(arg2);
        valueField.setText(AppUtils
                .getInvoiceTypeName(activity.selectedCode));
        popup.dismiss();
    }
}
