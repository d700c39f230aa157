/*
 * Validates the maintenance form on click and, when it passes, starts a worker thread that submits
 * the two amounts with the record. Checks run in a fixed order: a row chosen in the dropdown, then
 * a non-empty name, then each amount for emptiness and format. The first failure shows a toast,
 * focuses a field and stops.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

class PermissionsMaintenanceSubmitClickListener implements OnClickListener {
    private final TextView firstTextView;
    private final TextView secondTextView;
    private final TextView thirdTextView;
    final PermissionsMaintenanceActivity activity;
    /**
     * The record the amounts apply to, passed unchanged to the submit thread.
     */
    private final PeriodRecord request;

    PermissionsMaintenanceSubmitClickListener(PermissionsMaintenanceActivity activity, TextView text1, TextView text2, TextView text3, PeriodRecord obj) {
        this.activity = activity;
        this.firstTextView = text1;
        this.secondTextView = text2;
        this.thirdTextView = text3;
        this.request = obj;
    }

    public void onClick(View v) {
        String firstFallbackTax = this.firstTextView.getText().toString();
        String secondFallbackTax = this.secondTextView.getText().toString();
        String username = this.thirdTextView.getText().toString();
        String warn;
        // userInfo is set when a dropdown row is picked; with no pick, a toast appears and focus
        // goes to the name field.
        if (this.activity.userInfo == null) {
            warn = this.activity.getString(R.string.msg_vpdn_no_input_complete);
            this.activity.showToast(warn, 0, 0);
            this.thirdTextView.requestFocus();
        } else if (TextUtils.isEmpty(username)) {
            warn = this.activity.getString(R.string.msg_vpdn_no_input_complete);
            this.activity.showToast(warn, 0, 0);
            this.thirdTextView.requestFocus();
        } else if (TextUtils.isEmpty(firstFallbackTax)) {
            warn = this.activity.getString(R.string.msg_vpdn_no_input_complete);
            this.activity.showToast(warn, 0, 0);
            this.firstTextView.requestFocus();
        } else if (!AppUtils.isValidAmount(firstFallbackTax)) {
            warn = this.activity.getString(R.string.common_msg_money_format_error);
            this.activity.showToast(warn, 0, 0);
            this.firstTextView.requestFocus();
        } else if (TextUtils.isEmpty(secondFallbackTax)) {
            warn = this.activity.getString(R.string.msg_vpdn_no_input_complete);
            this.activity.showToast(warn, 0, 0);
            this.secondTextView.requestFocus();
        } else if (!AppUtils.isValidAmount(secondFallbackTax)) {
            warn = this.activity.getString(R.string.common_msg_money_format_error);
            this.activity.showToast(warn, 0, 0);
            this.secondTextView.requestFocus();
        } else {
            // Example: a picked row, a name and two amounts that pass isValidAmount reach this
            // branch, and the amounts are captured as strings now.
            new PermissionsMaintenanceSubmitThread(this, firstFallbackTax, secondFallbackTax, this.request).start();
        }
    }
}
