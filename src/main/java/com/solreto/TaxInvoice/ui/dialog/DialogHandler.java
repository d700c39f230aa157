/*
 * Handler, created as a field of the dialog on the thread that builds the activity, that attaches
 * the item adapter to the popup list when the loader thread posts message 1. The adapter is
 * therefore set on the UI thread, and only after the item list has been filled.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    DialogHandler(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    dialog.popupListView.setAdapter(dialog.adapter);
                default:
                    super.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
