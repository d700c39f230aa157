/*
 * Handler-thread side of the update download that turns DownloadTask's codes into UI changes. Code
 * 1 shows the shared progress value in the label and bar, and code 2 closes the progress dialog
 * and installs the package. Code 3 shows the error text, closes the dialog and finishes all
 * activities after two seconds.
 */
package com.solreto.TaxInvoice.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler2 extends Handler {

    final UpdateManager updater;

    UpdateHandler2(UpdateManager owner) {
        this.updater = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    updater.progressLabel.setText("金税通网络发票已下载"+updater.progress+"%");
                    updater.progressBar.setProgress(updater.progress);
                    break;
                case 2:
                    updater.progressDialog.dismiss();
                    updater.installApk();
                    break;
                case 3:
                    // Code 3 expects msg.obj to hold the message text.
                    String message = (String) msg.obj;
                    Toast.makeText(updater.activity, message, Toast.LENGTH_LONG).show();
                    if (updater.progressDialog != null) {
                        updater.progressDialog.dismiss();
                    }
                    updater.handler.postDelayed(new RestartThread(this), 2000);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
