/*
 * Click listener for the add-item dialog's cancel button; a click finishes that activity and sets
 * no result here.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    CancelClickListener(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.finish();
    }
}
