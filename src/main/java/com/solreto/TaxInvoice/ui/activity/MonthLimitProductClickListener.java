/*
 * Handles a pick in the product popup list. It stores the chosen DetailRow as
 * activity.currentItem, shows its notes in the given view and dismisses the popup.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.invoice.model.DetailRow;

class MonthLimitProductClickListener implements AdapterView.OnItemClickListener {
    final MonthLimitMoneyActivity activity;
    private final TextView valueView;
    private final PopupWindow popup;

    MonthLimitProductClickListener(MonthLimitMoneyActivity activity, TextView valueView, PopupWindow popup) {
        this.activity = activity;
        this.valueView = valueView;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The cast requires the adapter items to be DetailRow instances.
        activity.currentItem = (DetailRow) arg0.getItemAtPosition(arg2);
        valueView.setText(activity.currentItem.getNotes());
        popup.dismiss();
    }
}
