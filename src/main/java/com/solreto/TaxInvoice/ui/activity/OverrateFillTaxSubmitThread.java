/*
 * Submits the fill-tax record off the UI thread using the child code tag and the amount text. It
 * then posts the filled result to the handler as message 1, or the exception text as message -1.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.model.result.ServiceResult;

class OverrateFillTaxSubmitThread extends Thread {
    final OverrateFillTaxActivity activity;

    OverrateFillTaxSubmitThread(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        // A fresh result object is made for each submit, but taxService is reused from the
        // activity, where the query thread creates it.
        activity.requestParams = new ServiceResult();
        try {
            // Re-checks the same inputs as the click listener before calling the service.
            if (TextUtils.isEmpty(activity.invoiceChildEdit.getTag().toString()) || TextUtils.isEmpty(activity.fullMoneyEdit.getText().toString())) {
                activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
                return;
            }
            activity.taxService.submitSalesRecord(AppContext.getClientConfig(), activity.requestParams, AppContext.getClientConfig().getAccountId(), activity.invoiceChildEdit.getTag().toString(), activity.fullMoneyEdit.getText().toString());
            System.out.println("在msg中返回了失败或成功信息-----" + activity.requestParams.status + "服务器返回信息----" + activity.requestParams.message);
            activity.postHandlerMessage(activity.handler, 1, 0, 0, activity.requestParams);
        } catch (Exception e) {
            activity.postHandlerMessage(activity.handler, -1, 0, 0, e.getMessage());
        }
    }
}
