/*
 * Runs the fill-tax query off the UI thread using the child code from the field's tag and the
 * amount text. On success it posts the filled result to the activity's handler as message 1; on
 * any exception it sends empty message 3.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.result.ServiceResult;

class OverrateFillTaxQueryThread extends Thread {
    final OverrateFillTaxActivity activity;

    OverrateFillTaxQueryThread(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on a worker thread. Each query makes a fresh ServiceResult and InvoiceApi.
     * submitSalesRecordLegacy fills requestParams, which is posted as message 1.
     */
    public void run() {
        super.run();
        activity.requestParams = new ServiceResult();
        // taxService is stored on the activity, and the submit thread reuses it rather than
        // creating its own.
        activity.taxService = new InvoiceApi();
        try {
            activity.taxService.submitSalesRecordLegacy(AppContext.getClientConfig(), activity.requestParams, AppContext.getClientConfig().getAccountId(), activity.invoiceChildEdit.getTag().toString(), activity.fullMoneyEdit.getText().toString());
            System.out.println("在msg中返回了失败或成功信息-----" + activity.requestParams.status + "服务器返回信息----" + activity.requestParams.message);
            activity.postHandlerMessage(activity.handler, 1, 0, 0, activity.requestParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure sends 3 with no detail, unlike the submit thread, which passes the exception
            // text as message -1.
            activity.handler.sendEmptyMessage(3);
        }
    }
}
