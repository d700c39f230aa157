/*
 * Background step of login that downloads cache permission records from the server and stores them
 * in AppContext. Unless the test check box is ticked, it also replaces the hcqx table rows of the
 * current registration number with those records. It first posts a progress text to the login
 * handler with code 5, and on a failed query adds the server message to pendingList. Whatever the
 * outcome, it finishes by calling onLoginFailed on the activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;

import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.model.ContactRecord;
import com.solreto.invoice.model.result.ServiceResult;

class DownloadCacheThread extends Thread {
    final LoginActivity activity;

    DownloadCacheThread(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postHandlerMessage(activity.loginHandler, 5, 0, 0, "正在下载缓存权限,请稍后...");
        // queryCachePermissions fills this object with the status and message that the check below
        // reads.
        ServiceResult result = new ServiceResult();
        ContactRecord records[] = activity.messageClient.queryCachePermissions(activity.serverConfig, result);
        // Both a non-null array and status "ok" are required. Otherwise the server message is queued
        // in pendingList.
        if (records != null && result.status.equals("ok")) {
            AppContext.setCachePermissions(records);
            if (!activity.testCheckBox.isChecked()) {
                ContentValues values[] = new ContentValues[records.length];
                // values has the same length as records, so a null record leaves its slot null at
                // the same index.
                for (int i = 0; i < records.length; i++) {
                    if (records[i] == null)
                        continue;
                    ContentValues value = new ContentValues();
                    value.put("Kpy_bm", records[i].getCode());
                    value.put("Fpzl_dm", records[i].getName());
                    value.put("Hczs", records[i].getType());
                    value.put("Hcsj", records[i].getDescription());
                    value.put("Yxkzje", records[i].getStatus());
                    value.put("Ychxkje", records[i].getOwner());
                    value.put("Hcje", records[i].getRegion());
                    value.put("Zmbm", records[i].getCity());
                    value.put("Qxyf", records[i].getStreet());
                    value.put("Ykpzje", records[i].getZip());
                    value.put("Ychzje", records[i].getPhone());
                    value.put("Dzxk", records[i].getEmail());
                    // Djxh comes from the client config, the same value the delete below filters
                    // on, so a later download replaces exactly these rows.
                    value.put("Djxh", AppContext.getClientConfig().getDjxh());
                    values[i] = value;
                }
                try {
                    // Replace the cached rows of the current registration number
                    String where = "Djxh = ?";
                    String[] params = new String[]{AppContext.getClientConfig().getDjxh()};
                    activity.helper.deleteRows(
                            DbConstants.hcqxTable, where, params);
                    // If either call throws, the in-memory permissions set above are kept and
                    // nothing is added to pendingList.
                    activity.helper.insertAll(values, DbConstants.hcqxTable);
                } catch (Exception e) {
                }
            }
        } else {
            activity.pendingList.add(result.message);
        }
        // Reached on success and failure alike.
        activity.onLoginFailed();
    }
}
