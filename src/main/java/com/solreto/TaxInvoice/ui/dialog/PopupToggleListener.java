/*
 * Click listener on the item field that shows the items popup below it or hides it, and sets the
 * list's item handler on every click.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class PopupToggleListener implements View.OnClickListener {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    PopupToggleListener(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        try {
            if (dialog.popupWindow.isShowing()) {
                dialog.popupWindow.dismiss();
            } else {
                dialog.popupWindow.showAsDropDown(v, 0, 0);
            }

            // Set after the toggle, replacing any earlier handler each time.
            dialog.popupListView.setOnItemClickListener(new PopupItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
