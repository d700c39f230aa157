/*
 * Downloads the operator permission records on a background thread and publishes them in
 * AppContext.codeRecords. Outside test mode it also replaces this taxpayer's rows in the kpyQx
 * table. It runs in parallel with the other post-login downloads and ends by calling onLoginFailed
 * on the activity in all cases.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.result.ServiceResult;

class PermissionDownloadThread extends Thread {
    final LoginActivity loginActivity;

    PermissionDownloadThread(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 5, 0, 0, "正在下载权限信息,请稍后...");
        ServiceResult result = new ServiceResult();
        CodeRecord[] codeRecords = this.loginActivity.messageClient.queryPermissions(this.loginActivity.serverConfig, result);
        // Proceeds only when the array is non-null and the status is "ok"; otherwise nothing is
        // stored and nothing is queued in pendingList.
        if (!(codeRecords == null || !result.status.equals("ok"))) {
            AppContext.codeRecords = codeRecords;
            if (!this.loginActivity.testCheckBox.isChecked()) {
                // An empty array still replaces AppContext.codeRecords but skips the table, so
                // rows from an earlier download for this Djxh remain.
                if (codeRecords.length > 0) {
                    ContentValues[] values = new ContentValues[codeRecords.length];
                    for (int i = 0; i < codeRecords.length; i++) {
                        ContentValues value = new ContentValues();
                        value.put("Fpzl_dm", codeRecords[i].getCode());
                        value.put("Zmbm", codeRecords[i].getName());
                        value.put("Kpje", codeRecords[i].getType());
                        value.put("Chje", codeRecords[i].getDescription());
                        value.put("Cdeje", codeRecords[i].getStatus());
                        // Every row takes Djxh from the logged-in ClientConfig, matching the
                        // delete filter below.
                        value.put("Djxh", AppContext.getClientConfig().getDjxh());
                        values[i] = value;
                    }
                    try {
                        // Database errors are swallowed; the in-memory records stay set either
                        // way.
                        loginActivity.helper.deleteRows(DbConstants.kpyQxTable, "Djxh=?", new String[]{AppContext.getClientConfig().getDjxh()});
                        loginActivity.helper.insertAll(values, DbConstants.kpyQxTable);
                    } catch (Exception e) {
                    }
                }
            } else {
                this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 0, 0, 0, result);
            }
        }
        this.loginActivity.onLoginFailed();
    }
}
