/*
 * Downloads the invoice type records on a background thread and publishes them in
 * AppContext.settingsRecords. Outside test mode it also replaces the logged-in taxpayer's rows in
 * the fpdmlb table. It is one of the threads started in parallel after a successful login and
 * shares the activity's messageClient, serverConfig, helper and pendingList with them.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.invoice.model.SettingsRecord;
import com.solreto.invoice.model.result.ServiceResult;

class InvoiceTypeDownloadThread extends Thread {
    final LoginActivity loginActivity;

    InvoiceTypeDownloadThread(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 5, 0, 0, "正在下载发票种类信息,请稍后...");
        ServiceResult result = new ServiceResult();
        SettingsRecord[] settingsRecords = this.loginActivity.messageClient.queryInvoiceTypes(this.loginActivity.serverConfig, result);
        // A null array or any status other than "ok" counts as failure, and the server's message
        // is queued in pendingList.
        if ((settingsRecords == null) || !result.status.equals("ok")) {
            loginActivity.pendingList.add(result.message);
        } else {
          AppContext.settingsRecords = settingsRecords;

          if (!this.loginActivity.testCheckBox.isChecked()){
	          // Each record becomes one row, and Djxh comes from the logged-in ClientConfig, so
	          // every row carries the same value.
	          ContentValues[] values = new ContentValues[settingsRecords.length];
	          for (int i = 0; i < settingsRecords.length; i++) {
	            values[i] = new ContentValues();
	            values[i].put("Fpdmmc", settingsRecords[i].getCode());
	            values[i].put("Fpdmjc", settingsRecords[i].getStatus());
	            values[i].put("Djxh", AppContext.getClientConfig().getDjxh());
	          }
	          try {
	            // Delete then insert leaves one set of rows per Djxh; a database error is
	            // swallowed, so AppContext may hold records the table lacks.
	            this.loginActivity.helper.deleteRows(DbConstants.fpdmlbTable, "Djxh = ?", new String[]{AppContext.getClientConfig().getDjxh()});
	            this.loginActivity.helper.insertAll(values, DbConstants.fpdmlbTable);
	          } catch (Exception e) {
	          }
          }
        }
        // Called on every path, after success or failure.
        this.loginActivity.onLoginFailed();
    }
}
