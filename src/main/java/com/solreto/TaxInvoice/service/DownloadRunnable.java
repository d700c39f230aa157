/*
 * Runs on the service's download thread, fetching apkUrl over HTTP into autoRelease.apk under
 * savePath. It reports back only through the service handler: message 1 for a progress increase, 2
 * for completion, and 3, carrying an error text, for any exception. Progress is a whole percentage
 * of the reported content length. The loop stops early without a message when the service's
 * cancelled flag is set, and the streams and connection are closed in every case.
 */
package com.solreto.TaxInvoice.service;

import android.os.Environment;
import android.os.Message;

import com.solreto.TaxInvoice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final AutoUpdateVersionService service;
    
    DownloadRunnable(AutoUpdateVersionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        FileOutputStream output = null;
        InputStream input = null;
        HttpURLConnection uc = null;

        try {
            // With external storage removed, the file goes under the system root directory
            // instead, and the static savePath changes for buildInstallIntent() too.
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
                this.service.savePath = Environment.getRootDirectory() + "/goTaxInvoce/";
            }

            URL url = new URL(this.service.apkUrl);
            System.out.println("_____apkUrl____" + this.service.apkUrl);
            uc = (HttpURLConnection)url.openConnection();
            System.out.println("________savePath__________" + this.service.savePath);
            uc.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
            System.out.println("________2__________");
            uc.connect();
            System.out.println("________3__________");
            // getContentLength() is -1 when the server sends no length, which moves completion
            // detection to end of stream below.
            int size = uc.getContentLength();
            System.out.println("________4__________");
            input = uc.getInputStream();
            System.out.println("________5__________");
            File dir = new File(this.service.savePath);
            System.out.println("________6__________");
            if (!dir.exists()) {
                System.out.println("________61__________");
                dir.mkdir();
                System.out.println("________62__________");
            }

            System.out.println("________7__________");
            File apkFile = new File(this.service.savePath, "autoRelease.apk");
            System.out.println("________8__________");
            // Any earlier download is deleted so the new file starts empty.
            apkFile.delete();
            System.out.println("________9__________");
            if (!apkFile.exists()) {
                System.out.println("________10__________");
                apkFile.createNewFile();
                System.out.println("________11__________");
            }

            output = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int offset = 0;

            while (!this.service.cancelled) {
                int bytes = input.read(buffer);
                // With a known length, completion is detected by offset == size further down; with
                // an unknown length, completion is only signalled here, at end of stream.
                if (bytes == -1) {
                    if (size < 0) {
                        output.flush();
                        this.service.handler.sendEmptyMessage(2);
                    }
                    break;
                }

                offset += bytes;
                if (size > 0) {
                    // For example, with size 4096 and offset 1024 after the first read, progress
                    // is 1024 / 4096 * 100 = 25.
                    this.service.progress = (int)((float)offset / (float)size * 100.0F);
                }
                // Only an increase posts message 1, so reads that don't move the whole percentage
                // add no notification update.
                if (this.service.progress > this.service.lastProgress) {
                    this.service.handler.sendEmptyMessage(1);
                }

                output.write(buffer, 0, bytes);
                // Completion is checked after the write, so the last chunk is already in the file
                // before message 2 is sent.
                if (offset == size) {
                    output.flush();
                    this.service.handler.sendEmptyMessage(2);
                    break;
                }

                this.service.lastProgress = this.service.progress;
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            // Message 3 makes UpdateHandler clear isUpdate, show this text, remove the
            // notification and stop the service.
            Message msg = this.service.handler.obtainMessage();
            msg.what = 3;
            msg.obj = this.service.getString(R.string.update_version_error_info);
            this.service.handler.sendMessage(msg);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

            if (uc != null) {
                uc.disconnect();
            }

        }

    }
}
