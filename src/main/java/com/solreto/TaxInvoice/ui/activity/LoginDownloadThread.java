/*
 * Performs the login request on a background thread and, on success, starts the follow-up
 * downloads. It first copies the certificate settings from prefs into serverConfig and clears the
 * cached AppContext record arrays, failCount and pendingList, so a new login starts from empty
 * state. When the status is "ok", it stores the returned ClientConfig in AppContext, saves the
 * taxpayer and operator profile to the login table unless in test mode, and starts six threads
 * that run in parallel. Failures are posted to loginHandler: message 0 carries the ServiceResult
 * and message 4 an exception text.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;
import android.util.Log;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.model.result.ServiceResult;

class LoginDownloadThread extends Thread {
    final LoginActivity loginActivity;

    LoginDownloadThread(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void run() {
        try {
            loginActivity.serverConfig.setSubjectAlias(this.loginActivity.prefs.getString("SubjectAlias", ""));
            loginActivity.serverConfig.setSignCert(this.loginActivity.prefs.getString("Signcert", ""));
            Log.i("WebService_key", "-------------->" + this.loginActivity.prefs.getString("Signcert", ""));
            Log.i("WebService_cert", "-------------->" + this.loginActivity.prefs.getString("SubjectAlias", ""));
            // Cleared before the request; the download threads set these only on success, so
            // records from an earlier login would otherwise remain.
            AppContext.settingsRecords = null;
            AppContext.accountRecords = null;
            AppContext.codeRecords = null;
            AppContext.noteRecords = null;
            this.loginActivity.failCount = 0;
            // pendingList is shared by the download threads started below, which append server
            // errors to it.
            this.loginActivity.pendingList.clear();
            ServiceResult result = new ServiceResult();
            ClientConfig clientConfig = this.loginActivity.messageClient.login(this.loginActivity.serverConfig, result);
            if (result.status.equals("ok")) {
                // Must be set before the threads start, because they read Djxh through
                // AppContext.getClientConfig().
                AppContext.clientConfig = clientConfig;
                this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 5, 0, 0, "登录成功！正在下载开票员权限,请稍后...");
                if (!this.loginActivity.testCheckBox.isChecked()) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("Nsr_DJXH", clientConfig.getDjxh());
                        values.put("Nsr_skfmc", clientConfig.getTaxpayerName());
                        values.put("Nsr_DS_SWJGDM", clientConfig.getTaxOfficeCode());
                        values.put("Nsr_DS_SWJGMC", clientConfig.getTaxOfficeName());
                        values.put("Nsr_skfzjhm", clientConfig.getTaxpayerNumber());
                        values.put("Nsr_skfzjlx", clientConfig.getIdType());
                        values.put("Nsr_skflxdh", clientConfig.getTaxpayerPhone());
                        values.put("Nsr_UserName", clientConfig.getOperatorName());
                        values.put("Time_Now", clientConfig.getLoginTime());
                        values.put("Nsr_IsAdmin", Boolean.valueOf(clientConfig.isAdmin()));
                        values.put("Nsr_HYDM", clientConfig.getIndustryCode());
                        values.put("Nsr_HYMC", clientConfig.getIndustryName());
                        values.put("Nsr_KHYHMC", clientConfig.getBank());
                        values.put("Nsr_KHYHZH", clientConfig.getBankAccount());
                        values.put("Nsr_GSDJH", clientConfig.getBusinessRegNo());
                        values.put("Nsr_DJZCDZ", clientConfig.getAddress());
                        // String.valueOf on a boolean gives "true" or "false", and that text is
                        // what Nsr_IsSDH stores.
                        values.put("Nsr_IsSDH", new StringBuilder(String.valueOf(clientConfig.isQuotaControlled())).toString());
                        values.put("Nsr_userID", clientConfig.getOperatorCode());
                        // Stores an MD5 hash of getUserPassword(), not the plain value.
                        values.put("Nsr_pwd", AppUtils.md5(clientConfig.getUserPassword()));
                        // Local_cliver records the installed app's versionName from
                        // PackageManager.
                        values.put("Local_cliver", this.loginActivity.getPackageManager().getPackageInfo(this.loginActivity.getPackageName(), 0).versionName);
                        // Deleting any row for this Djxh first keeps one profile row per taxpayer.
                        loginActivity.helper.deleteRows(DbConstants.loginTable, "Nsr_DJXH=?", new String[]{clientConfig.getDjxh()});
                        loginActivity.helper.insertRow(values, DbConstants.loginTable);
                    } catch (Exception e) {
                        // A storage error is reported as message 4 but does not stop the downloads
                        // below.
                        this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 4, 0, 0, e.getMessage());
                    }
                }
                // These threads run concurrently and are not joined, so their completion order
                // varies.
                new PermissionDownloadThread(this.loginActivity).start();
                new ItemDownloadThread(this.loginActivity).start();
                new NumberSegmentDownloadThread(this.loginActivity).start();
                new InvoiceTypeDownloadThread(this.loginActivity).start();
                new DownloadCacheThread(this.loginActivity).start();
                new SystemVariableThread(this.loginActivity).start();
                return;
            }
            // Reached only when the status is not "ok"; the whole ServiceResult is posted as
            // message 0.
            this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 0, 0, 0, result);
        } catch (Exception e2) {
            // Any exception, including one from the login call itself, is posted as message 4 with
            // its message text.
            this.loginActivity.postHandlerMessage(this.loginActivity.loginHandler, 4, 0, 0, e2.getMessage());
        }
    }
}
