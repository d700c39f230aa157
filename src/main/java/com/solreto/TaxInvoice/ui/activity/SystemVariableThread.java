/*
 * Login step that queries system variables with argument "11" and stores the returned table in
 * AppContext. Unless the test check box is ticked, it also replaces the whole xtbl table with one
 * key/value row per entry. Progress is posted to the login handler with code 5, and a failed query
 * or database error adds a message to pendingList. Whatever the outcome, it finishes by calling
 * onLoginFailed on the activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

class SystemVariableThread extends Thread {
    final LoginActivity activity;

    SystemVariableThread(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postHandlerMessage(activity.loginHandler, 5, 0, 0, "正在获取系统变量,请稍后...");
        ServiceResult result = new ServiceResult();
        Hashtable<String, String> variables = activity.messageClient.querySystemVariables(
                AppContext.getClientConfig(), result, "11");
        // Both conditions must hold; otherwise the server message is queued in pendingList.
        if (result.status.equals("ok") && variables != null) {
            AppContext.setSystemVariables(variables);
            if (!activity.testCheckBox.isChecked()) {
                String key;
                String value;
                int k = 0;
                Set<?> keys = variables.keySet();
                // Sized to the full entry count, but entries with an empty key or value are
                // skipped without advancing k. For example, 5 entries with one empty value fill
                // slots 0 to 3 and leave slot 4 null.
                ContentValues values[] = new ContentValues[variables
                        .entrySet().size()];
                Iterator<?> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    value = variables.get(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                        continue;
                    ContentValues value2 = new ContentValues();
                    value2.put("key", key);
                    value2.put("value", value);
                    values[k] = value2;
                    ++k;
                }
                try {
                    // The whole table is cleared, not only the rows of one registration number as
                    // in the cache download.
                    activity.helper.clearTable(DbConstants.xtblTable);
                    activity.helper.insertAll(values, DbConstants.xtblTable);
                } catch (Exception e) {
                    // Database errors are recorded in pendingList as the exception text.
                    activity.pendingList.add(e.toString());
                }
            }
        } else {
            activity.pendingList.add(result.message);
        }
        // Reached on success and failure alike.
        activity.onLoginFailed();
    }
}
