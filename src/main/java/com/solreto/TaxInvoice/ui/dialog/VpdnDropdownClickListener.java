/*
 * Opens or closes the shared popup window below the clicked view with the VPDN state list, and
 * sends a pick to VpdnItemClickListener.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class VpdnDropdownClickListener implements View.OnClickListener {
    final Login_NetSetting_Dialog dialog;

    VpdnDropdownClickListener(Login_NetSetting_Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        try{
            // The adapter is set and refreshed on each click, so the list reflects any change to
            // stateItems since the last open.
            dialog.stateList.setAdapter(dialog.stateAdapter);
            dialog.stateAdapter.notifyDataSetChanged();

            if (dialog.popupWindow.isShowing()) {
                dialog.popupWindow.dismiss();
            } else {
                dialog.popupWindow
                        .showAsDropDown(view, 0, 0);
            }

            dialog.stateList.setOnItemClickListener(new VpdnItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
