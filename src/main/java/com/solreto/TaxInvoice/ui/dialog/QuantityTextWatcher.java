/*
 * Text watcher on the quantity field that mirrors PriceTextWatcher. It recomputes money from the
 * price field and the new quantity, and it limits the quantity to two decimals.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;

class QuantityTextWatcher implements TextWatcher {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    QuantityTextWatcher(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int
            arg2, int arg3) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int
            count) {

        try {
            String temp = s.toString();
            // Clearing a lone point re-enters onTextChanged with empty text, which parses as zero
            // and, with a price present, sets money to 0.00.
            if (temp.equals(".")) {
                dialog.et_num.setText("");
            } else {
                // Money is recomputed only once a price exists.
                if (TextUtils.isEmpty(dialog.et_price.getText().toString())) {
                    return;
                }
                BigDecimal price = new BigDecimal("0");
                BigDecimal num = new BigDecimal("0");
                try {
                    price = new BigDecimal(dialog.et_price.getText().toString());
                } catch (NumberFormatException e) {
                }

                try {
                    // Text that fails to parse leaves num at 0.
                    num = new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                }
                // HALF_UP rounds a half upward: price 0.33 and quantity 1.5 give 0.495, shown as
                // 0.50.
                String money = price.multiply(num).setScale(2, RoundingMode.HALF_UP).toString();
                dialog.et_money.setText(money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void afterTextChanged(Editable s) {
        int posDot = 0;

        try {
            String temp = s.toString();

            posDot = temp.indexOf(".");
            // Text starting with a point is skipped; "2.555" loses its last "5" and becomes
            // "2.55".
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
