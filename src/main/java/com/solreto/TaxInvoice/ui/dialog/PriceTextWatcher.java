/*
 * Text watcher on the price field that limits the price to two decimals. As the price changes, it
 * recomputes money as price times quantity, rounded half-up to two places.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;

class PriceTextWatcher implements TextWatcher {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    PriceTextWatcher(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int
            arg2, int arg3) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int
            count) {
        try {
            String temp = s.toString();
            // A lone point is cleared instead of parsed; setText re-enters this watcher with empty
            // text, which parses as zero and sets money to 0.00 when a quantity is present.
            if (temp.equals(".")) {
                dialog.et_price.setText("");
            } else {
                // Without a quantity, money is left untouched.
                if (TextUtils.isEmpty(dialog.et_num.getText().toString())) return;
                BigDecimal price = new BigDecimal("0");
                BigDecimal num = new BigDecimal("0");

                // Example: price 1.25 and quantity 3 give 3.75; unparsable text counts as 0.
                try {
                    price = new BigDecimal(s.toString());
                } catch (NumberFormatException e) {

                }
                try {
                    num = new BigDecimal(dialog.et_num.getText().toString());
                } catch (NumberFormatException e) {

                }
                String money = price.multiply(num).setScale(2, RoundingMode.HALF_UP).toString();
                dialog.et_money.setText(money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void afterTextChanged(Editable s) {
        int tv_params = 0;

        try {
            String content = s.toString();
            tv_params = content.indexOf(".");
            // Same two-decimal trim as MoneyTextWatcher: "3.141" has its point at 1, so the "1" at
            // index 4 is removed, giving "3.14".
            if (tv_params > 0) {
                if (content.length() - tv_params - 1 > 2) {
                    s.delete(tv_params + 3, tv_params + 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
