/*
 * Background download of the update package: streams the URL held by the UpdateManager into
 * updateRelease.apk under its storage path and reports through the manager's handler. Each chunk
 * updates the shared progress field and sends what 1, a complete download sends what 2, which
 * leads to installation, and any exception posts what 3 with an error text. Both streams are
 * closed in the finally block whatever the outcome.
 */
package com.solreto.TaxInvoice.service;

import android.os.Environment;

import com.solreto.TaxInvoice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {

    final UpdateManager updater;

    DownloadTask(UpdateManager outer) {
        this.updater = outer;
    }

    @Override
    public void run() {
        URL url;
        int length;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // With no external storage present, the shared static storage path is switched to the
            // system root directory before any file is opened, so installApk later looks in the
            // same place.
            if(Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_REMOVED)){
    		    updater.storagePath = Environment.getRootDirectory()+"/goTaxInvoce/";
    	    }
            url = new URL(this.updater.apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
            conn.connect();
            // The content length is -1 when the server sends none; the loop below then treats end
            // of stream as success.
            length = conn.getContentLength();
            is = conn.getInputStream();
            File file = new File(updater.storagePath);
            if (!file.exists()) {
                file.mkdir();
            }
            File ApkFile = new File(updater.storagePath+"updateRelease.apk");
            System.out.println("_________8__" + ApkFile.getPath()+"_______" + ApkFile.getName());
            // Any earlier package is deleted first so a fresh empty file is created below.
            ApkFile.delete();
            System.out.println("_________9_________");
            if (!ApkFile.exists()) {
                System.out.println("______10____________");
                ApkFile.createNewFile();
                System.out.println("________11__________");
            }
            fos = new FileOutputStream(ApkFile);
            byte[] buffer = new byte[1024];
            int updatedLength = 0;

            while (true) {
                int count = is.read(buffer);
                if (count < 0) {
                    if (length < 0) {
                        fos.flush();
                        this.updater.handler.sendEmptyMessage(2);
                        break;
                    }
                    throw new IOException("Stream ended before the declared length");
                }
                updatedLength += count;
                // Percent of bytes received, e.g. 512 of 2048 bytes gives 25.
                this.updater.progress = (int) (((float) updatedLength / length) * 100.0f);
                this.updater.handler.sendEmptyMessage(1);
                fos.write(buffer, 0, count);
                // Reaching the declared length ends the loop; the cancelled flag is checked only
                // after a chunk has been written.
                if (updatedLength == length) {
                    fos.flush();
                    this.updater.handler.sendEmptyMessage(2);
                    break;
                } else if (this.updater.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
    	this.updater.activity.postHandlerMessage(this.updater.handler,3,0,0,this.updater.activity.getString(R.string.update_version_error_info));
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }
}
