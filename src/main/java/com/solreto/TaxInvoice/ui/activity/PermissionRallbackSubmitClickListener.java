/*
 * Validates two amount inputs on click and, when both pass, hands them with the record to a worker
 * thread that submits them. Checks run in a fixed order: the first field before the second, and
 * emptiness before format. The first failure shows a toast, focuses the failing field and stops.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

class PermissionRallbackSubmitClickListener implements OnClickListener {
    private final TextView firstInput;
    /**
     * The record the entered values apply to, passed unchanged to the submit thread.
     */
    private final PeriodRecord request;
    private final TextView secondInput;
    final PermissionRallbackActivity activity;

    PermissionRallbackSubmitClickListener(PermissionRallbackActivity activity, TextView inputFirst, TextView inputSecond, PeriodRecord obj) {
        this.activity = activity;
        this.firstInput = inputFirst;
        this.secondInput = inputSecond;
        this.request = obj;
    }

    public void onClick(View v) {
        String firstFallbackTax = this.firstInput.getText().toString();
        String secondFallbackTax = this.secondInput.getText().toString();
        String toastFirst;
        String toastSecond;
        // Example: if the first field passes both checks and the second is empty, the
        // incomplete-input toast appears and focus moves to the second field.
        if (TextUtils.isEmpty(firstFallbackTax)) {
            toastFirst = this.activity.getString(R.string.msg_vpdn_no_input_complete);
            this.activity.showToast(toastFirst, 0, 0);
            this.firstInput.requestFocus();
        } else if (!AppUtils.isValidAmount(firstFallbackTax)) {
            toastFirst = this.activity.getString(R.string.common_msg_money_format_error);
            this.activity.showToast(toastFirst, 0, 0);
            this.firstInput.requestFocus();
        } else if (TextUtils.isEmpty(secondFallbackTax)) {
            toastSecond = this.activity.getString(R.string.msg_vpdn_no_input_complete);
            this.activity.showToast(toastSecond, 0, 0);
            this.secondInput.requestFocus();
        } else if (!AppUtils.isValidAmount(secondFallbackTax)) {
            toastSecond = this.activity.getString(R.string.common_msg_money_format_error);
            this.activity.showToast(toastSecond, 0, 0);
            this.secondInput.requestFocus();
        } else {
            // The strings are captured now, so later edits to the fields do not change what is
            // submitted.
            new PermissionRallbackSubmitThread(this, firstFallbackTax, secondFallbackTax, this.request).start();
        }
    }
}
