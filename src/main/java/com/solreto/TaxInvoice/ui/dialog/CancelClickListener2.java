/*
 * Closes the network-settings dialog when its cancel button is clicked, saving nothing; an
 * exception from finish is only printed.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final Login_NetSetting_Dialog dialog;

    CancelClickListener2(Login_NetSetting_Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {

        try {
            dialog.finish();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
