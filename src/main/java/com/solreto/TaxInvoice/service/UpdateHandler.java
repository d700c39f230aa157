/*
 * Applies the download thread's messages to the service's notification. It is built in the
 * service's field initializer, so it handles messages on the thread that created the service,
 * which keeps notification and toast work off the download thread. Code 1 shows the current
 * percentage, code 2 marks completion and offers installation, and code 3 reports failure and
 * stops the service.
 */
package com.solreto.TaxInvoice.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

@SuppressWarnings("deprecation")
class UpdateHandler extends Handler {
    final AutoUpdateVersionService service;
    
    UpdateHandler(AutoUpdateVersionService service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        try {
            switch(msg.what) {
            case 1:
                this.service.notification.contentView.setTextViewText(R.id.tv_download_title, "金税通网络发票已下载" + this.service.progress + "%,单击取消下载.");
                this.service.notification.contentView.setProgressBar(R.id.progress, 100, this.service.progress, false);
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                break;
            case 2:
                // Completion swaps in the done icon and replaces the ongoing and no-clear flags
                // with auto-cancel, so the notification can now be dismissed and closes when
                // tapped.
                this.service.notification.icon = android.R.drawable.stat_sys_download_done;
                this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                this.service.notification.contentView.setTextViewText(R.id.tv_download_title, "金税通网络发票已下载" + this.service.progress + "%,点击进行安装.");
                this.service.notification.contentView.setProgressBar(R.id.progress, 100, this.service.progress, false);
                Intent intent = this.service.buildInstallIntent();
                // Without the downloaded file, the tap action stays the earlier stop intent.
                if (intent != null) {
                    this.service.notification.contentIntent = PendingIntent.getActivity(this.service, 0, intent, 0);
                }

                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                SharedPreferences.Editor editor = this.service.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit();
                // isUpdate in user_config is cleared on both completion and failure.
                editor.putBoolean("isUpdate", false);
                editor.commit();
                break;
            case 3:
                SharedPreferences.Editor failedEditor = this.service.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit();
                failedEditor.putBoolean("isUpdate", false);
                failedEditor.commit();
                Toast.makeText(this.service, (String) msg.obj, Toast.LENGTH_LONG).show();
                this.service.notificationManager.cancel(this.service.notificationId);
                this.service.stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
