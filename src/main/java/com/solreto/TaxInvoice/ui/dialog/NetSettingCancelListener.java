package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class NetSettingCancelListener implements View.OnClickListener {
    final Login_NetSetting_Dialog dialog;

    NetSettingCancelListener(Login_NetSetting_Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {

        try {
            // Closes the dialog without writing any settings.
            dialog.finish();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
