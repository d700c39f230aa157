/*
 * Validates the fill-tax form on click, then shows a progress dialog and starts the submit task.
 * The handler closes that dialog when the worker reports back with message 1 or -1.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

class OverrateFillTaxSaveClickListener implements OnClickListener {
    final OverrateFillTaxActivity activity;

    OverrateFillTaxSaveClickListener(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            // Both the child code tag and the amount must be non-empty; if either is empty, a
            // toast appears and nothing is started.
            if (TextUtils.isEmpty(activity.invoiceChildEdit.getTag().toString()) || TextUtils.isEmpty(activity.fullMoneyEdit.getText().toString())) {
                activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
                return;
            }
            activity.progressDialog = AppUtils.showProgressDialog(activity, false, activity.getString(R.string.common_wating));
            activity.startSubmitTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
