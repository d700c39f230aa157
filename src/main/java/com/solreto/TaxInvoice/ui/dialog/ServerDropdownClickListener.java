/*
 * Opens or closes the dialog's popup window as a dropdown below the clicked view, showing the
 * server list, and routes a pick to ServerItemClickListener.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class ServerDropdownClickListener implements View.OnClickListener {
    final Login_NetSetting_Dialog dialog;

    ServerDropdownClickListener(Login_NetSetting_Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        try{
            dialog.serverList.setAdapter(dialog.serverAdapter);
            dialog.serverAdapter.notifyDataSetChanged();

            // The same popupWindow is toggled by VpdnDropdownClickListener, so a click while it is
            // open only dismisses it.
            if (dialog.popupWindow.isShowing()) {
                dialog.popupWindow.dismiss();
            } else {
                dialog.popupWindow
                        .showAsDropDown(view, 0, 0);
            }

            dialog.serverList.setOnItemClickListener(new ServerItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
