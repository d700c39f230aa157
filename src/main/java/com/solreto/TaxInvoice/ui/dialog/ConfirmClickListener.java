/*
 * Checks the add-item form when confirm is clicked and, if it passes, returns the line to the
 * caller as intent extras. Empty fields are checked in the order item, price, quantity, money,
 * each with its own toast. Then money must be positive and, when price and quantity are both
 * non-zero, must equal their product rounded to two places.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

class ConfirmClickListener implements View.OnClickListener {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    ConfirmClickListener(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View arg0) {
        try {
            // Only the first empty field is reported; a later empty field waits for the next
            // click.
            if (dialog.et_pinmu.getText().toString().equals("")) {
                Toast.makeText(dialog, "请选择品目", Toast.LENGTH_LONG).show();
            } else if (dialog.et_price.getText().toString().equals("")) {
                Toast.makeText(dialog, "请输入单价", Toast.LENGTH_LONG).show();
            } else if (dialog.et_num.getText().toString().equals("")) {
                Toast.makeText(dialog, "请输入数量", Toast.LENGTH_LONG).show();
            } else if (dialog.et_money.getText().toString().equals("")) {
                Toast.makeText(dialog, "请输入金额", Toast.LENGTH_LONG).show();
            } else {
                // Text that BigDecimal cannot parse throws here, outside the inner try, so the
                // outer catch prints the trace and the dialog stays open.
                BigDecimal tempMoney = new BigDecimal(dialog.et_money.getText().toString());
                BigDecimal price = new BigDecimal(dialog.et_price.getText().toString());
                BigDecimal num = new BigDecimal(dialog.et_num.getText().toString());
                double money = 0.00;

                try {
                    // Example: price 2.5 and quantity 3 give 7.50, so a money of 7.5 passes the
                    // check below and 7.49 is refused.
                    money = price.multiply(num).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    if (tempMoney.doubleValue() <= 0.00) {
                        dialog.showToast("金额必须大于零", Toast.LENGTH_LONG, 0);
                        return;
                    }

                    // A zero price or quantity skips the product check, so the entered money alone
                    // is taken.
                    if (price.doubleValue() != 0 && num.doubleValue() != 0 && tempMoney.doubleValue() != money) {
                        dialog.showToast("单价乘以数量不等于金额", Toast.LENGTH_LONG, 0);
                        return;
                    }
                } catch (Exception e) {
                    dialog.showToast("金额输入有误", Toast.LENGTH_LONG, 0);
                }
                // Each number is sent with exactly two decimals, e.g. 7.5 becomes "7.50".
                DecimalFormat dec = new DecimalFormat("#0.00");

                Intent data = new Intent();
                data.putExtra("pinmu_name", dialog.et_pinmu.getText().toString());
                data.putExtra("pinmu_money", dec.format(tempMoney));
                data.putExtra("pinmu_price", dec.format(price));
                data.putExtra("pinmu_num", dec.format(num));
                // The pinmu_zmbm extra carries the text of et_zmdm.
                data.putExtra("pinmu_zmbm", dialog.et_zmdm.getText().toString());
                dialog.setResult(Activity.RESULT_OK, data);
                dialog.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
