/*
 * Performs the cache wipe once the user confirms the dialog. It clears all user preferences,
 * deletes every row of the message, invoice and invoicePinmuTable tables, and empties the two
 * update download folders. It then reports the outcome with a toast: flag 1 on success, flag 0 on
 * failure.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.service.AutoUpdateVersionService;
import com.solreto.TaxInvoice.service.UpdateManager;
import com.solreto.TaxInvoice.util.AppUtils;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener owner;

    ClearCacheConfirmListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The steps run in order inside one try. If any step throws, the later steps are skipped,
        // the error is logged under the activity tag and the failure toast is shown. Deletions
        // already done are not undone. Clearing preferences also drops "isUpdate", so the next
        // check-update click starts a fresh check.
        try {
            //清除存储
            owner.activity.getUserPrefsEditor().clear().commit();
            //清除数据
            owner.activity.helper.deleteAllRows(DbConstants.messageTable);
            owner.activity.helper.deleteAllRows(DbConstants.invoiceTable);
            owner.activity.helper.deleteAllRows(DbConstants.invoicePinmuTable);
            //清除更新文件
            AppUtils.deleteFolderContents(UpdateManager.storagePath);
            AppUtils.deleteFolderContents(AutoUpdateVersionService.savePath);
            owner.activity.showToast("清除成功!", Toast.LENGTH_LONG, 1);
        } catch (Exception e) {
            Log.e(owner.activity.tag, e.getMessage(), e);
            owner.activity.showToast("清除失败!", Toast.LENGTH_LONG, 0);
        }
    }
}
