/*
 * Item click handler for the add-item popup list: copies the chosen row's name, tax item code and
 * item code into the form fields, then closes the popup.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final PopupToggleListener toggle;

    PopupItemClickListener(PopupToggleListener toggle) {
        this.toggle = toggle;
    }

    public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        // position indexes items directly, matching the adapter built over that same list.
        toggle.dialog.et_pinmu.setText(((Map) toggle.dialog.items.get(position)).get("pm_mc").toString());
        toggle.dialog.et_zmdm.setText(((Map) toggle.dialog.items.get(position)).get("zm_dm").toString());
        toggle.dialog.et_pmbm.setText(((Map) toggle.dialog.items.get(position)).get("pm_bm").toString());
        if (toggle.dialog.popupWindow.isShowing()) {
            toggle.dialog.popupWindow.dismiss();
        }
    }

}
