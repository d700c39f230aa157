/*
 * Text watcher on the money field that limits it to two decimals by deleting the third digit after
 * the point whenever one appears.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class MoneyTextWatcher implements TextWatcher {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    MoneyTextWatcher(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int
            arg2, int arg3) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int
            count) {

    }

    public void afterTextChanged(Editable s) {

        int posDot = 0;
        try {
            String temp = s.toString();
            posDot = temp.indexOf(".");
            // A posDot of 0 means the text starts with a point and is skipped. Example: "12.345"
            // has its point at 2 and three decimals, so the "5" at index 5 is removed, giving
            // "12.34".
            if (posDot > 0) {
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
