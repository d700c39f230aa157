/*
 * Click listener for the close icon of the login hint dialog; it finishes that activity and prints
 * any exception message to standard output.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class HintCloseListener implements View.OnClickListener {
    final Login_Hint_Dialog dialog;

    HintCloseListener(Login_Hint_Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View arg0) {
        try {
            dialog.finish();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }
}
