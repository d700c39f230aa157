/*
 * Downloads the available invoice number rolls on a background thread and publishes them in
 * AppContext.accountRecords. Outside test mode it also replaces this taxpayer's rows in the kpyHd
 * table. It is one of the parallel threads started after login and shares messageClient,
 * serverConfig, helper and pendingList with them; a server failure is queued in pendingList.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.result.ServiceResult;

class NumberSegmentDownloadThread extends Thread {
    final LoginActivity loginActivity;

    NumberSegmentDownloadThread(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 5, 0, 0, "正在下载号段信息,请稍后...");
        ServiceResult result = new ServiceResult();
        AccountRecord[] accountRecords = this.loginActivity.messageClient.queryAvailableRolls(this.loginActivity.serverConfig, result);
        // Failure is judged from result; a status other than "ok" queues result.message and skips
        // both storing steps.
        if ((result == null) || !result.status.equals("ok")) {
            loginActivity.pendingList.add(result.message);
        } else {
            AppContext.accountRecords = accountRecords;

            if (!this.loginActivity.testCheckBox.isChecked()){
	            // The array has one entry per record, each with ten columns; for example, 3 rolls
	            // give 3 inserted rows.
	            ContentValues[] values = new ContentValues[accountRecords.length];
	            for (int i = 0; i < accountRecords.length; i++) {
	              values[i] = new ContentValues();
	              values[i].put("Id", accountRecords[i].getNumber());
	              values[i].put("Fpzl_dm", accountRecords[i].getName());
	              values[i].put("Fp_dm", accountRecords[i].getType());
	              values[i].put("Djxh", accountRecords[i].getDescription());
	              values[i].put("Lg_uuid", accountRecords[i].getStatus());
	              values[i].put("Kpy_dm", accountRecords[i].getOwner());
	              values[i].put("Fpqh", accountRecords[i].getRegion());
	              values[i].put("Fpzh", accountRecords[i].getCity());
	              values[i].put("Zjsyh", accountRecords[i].getStreet());
	              values[i].put("Bjbz", accountRecords[i].getCount());
	            }
	            try {
	              // Rows matching the client's Djxh are removed first, so a repeated login does
	              // not duplicate them; exceptions here are ignored.
	              this.loginActivity.helper.deleteRows(DbConstants.kpyHdTable, "Djxh = ?", new String[]{AppContext.getClientConfig().getDjxh()});
	              this.loginActivity.helper.insertAll(values, DbConstants.kpyHdTable);
	            } catch (Exception e) {
	            }
            }
        }
        // Reached on every path once the download finishes.
        this.loginActivity.onLoginFailed();
    }
}
