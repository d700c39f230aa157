/*
 * Downloads the tax subject records on a background thread and publishes them in
 * AppContext.noteRecords. Outside test mode it also replaces this taxpayer's rows in the pinmu
 * table. It runs alongside the other post-login download threads and shares the activity's
 * messageClient, serverConfig, helper and pendingList with them.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.result.ServiceResult;

class ItemDownloadThread extends Thread {
	final LoginActivity loginActivity;

    ItemDownloadThread(LoginActivity activity) {
		this.loginActivity = activity;
    }

    @Override
    public void run() {
        this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 5, 0, 0, "正在下载品目信息,请稍后...");
        ServiceResult result = new ServiceResult();
        NoteRecord[] noteRecords = this.loginActivity.messageClient.queryTaxSubjects(this.loginActivity.serverConfig, result);
        // Failure is judged from result alone; a status other than "ok" queues the server message
        // in pendingList and skips both storing steps.
        if (result == null || !result.status.equals("ok")) {
        	this.loginActivity.pendingList.add(result.message);
        } else {
            AppContext.noteRecords = noteRecords;

            if (!this.loginActivity.testCheckBox.isChecked()){
              // Each record maps to one seven-column row. Here Djxh is taken from each record's
              // getDescription, while the delete below filters by the logged-in client's Djxh.
              ContentValues[] values = new ContentValues[noteRecords.length];
              for (int i = 0; i < noteRecords.length; i++) {
                  values[i] = new ContentValues();
                  values[i].put("Zmbm", noteRecords[i].getCode());
                  values[i].put("Pmbm", noteRecords[i].getName());
                  values[i].put("Fpzl_dm", noteRecords[i].getType());
                  values[i].put("Djxh", noteRecords[i].getDescription());
                  values[i].put("Pm_mc", noteRecords[i].getStatus());
                  values[i].put("Hy_dm", noteRecords[i].getRegion());
                  values[i].put("Hy_mc", noteRecords[i].getNote());
              }
              try {
                // Delete then bulk insert replaces the earlier rows; database errors are
                // swallowed.
                this.loginActivity.helper.deleteRows(DbConstants.pinmuTable, "Djxh = ?", new String[]{AppContext.getClientConfig().getDjxh()});
                this.loginActivity.helper.insertAll(values, DbConstants.pinmuTable);
              } catch (Exception e) {
              }
            }
        }
        // Called whether the download succeeded or not.
        this.loginActivity.onLoginFailed();
    }
}
