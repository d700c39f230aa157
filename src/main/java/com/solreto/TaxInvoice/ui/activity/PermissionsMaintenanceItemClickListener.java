/*
 * Handles a pick in the dropdown: the tapped row becomes the activity's userInfo, its notes fill
 * the given text view, and the popup closes. The submit listener refuses to proceed while userInfo
 * is null, so a pick is needed before submitting.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.invoice.model.DetailRow;

class PermissionsMaintenanceItemClickListener implements OnItemClickListener {
    private final PopupWindow popupWindow;
    private final TextView textView;
    final PermissionsMaintenanceActivity activity;

    PermissionsMaintenanceItemClickListener(PermissionsMaintenanceActivity activity, TextView text, PopupWindow pop) {
        this.activity = activity;
        this.textView = text;
        this.popupWindow = pop;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.activity.userInfo = (DetailRow) arg0.getItemAtPosition(arg2);
        this.textView.setText(this.activity.userInfo.getNotes());
        this.popupWindow.dismiss();
    }
}
