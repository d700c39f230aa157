/*
 * Drives the in-app upgrade. startUpdate stores the package URL and the HTML notes and shows a
 * prompt; accepting it opens a progress dialog that starts DownloadTask on a new thread, whose
 * messages go to UpdateHandler2 and end in installApk or a delayed shutdown. Declining or
 * cancelling calls resetUpdateState. The package-private fields are the state shared with those
 * helper classes.
 */
package com.solreto.TaxInvoice.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.BaseActivity;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.MyApplication;

import java.io.File;

public class UpdateManager {
	/**
	 * Static and computed when the class loads; DownloadTask may replace it and installApk reads
	 * it, so both agree on where the file is.
	 */
	public static String storagePath = Environment.getExternalStorageDirectory()+"/goTaxInvoce/";
	String apkUrl;
	boolean cancelled = false;
	/**
	 * Created with the constructing thread's Looper, so the manager must be built on a thread that
	 * has one, normally the UI thread.
	 */
	Handler handler = new UpdateHandler2(UpdateManager.this);
	int progress;
	ProgressBar progressBar;
	TextView progressLabel;
	Dialog progressDialog;
	private Thread downloadThread;
	private Dialog updateDialog;
	private Runnable downloadTask = new DownloadTask(this);
	BaseActivity activity;
	MyApplication app;
	private String updateContent;

	/**
	 * Failures while reading the application are only logged, leaving app null.
	 */
	public UpdateManager(BaseActivity activity) {
		try{
			this.activity = activity;
			this.app = this.activity.getApp();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * 展示更新对话框
	 */
	private void showUpdateDialog() {
		try{
	        // The VPN is stopped and its receiver unregistered before the prompt is shown,
	        // whichever button is chosen later.
	        app.stopVpn();
	        app.unregisterVpnReceiver();
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getString(R.string.common_msg_update_title));
			WebView view = new WebView(this.activity);
			builder.setView(view);
			view.loadDataWithBaseURL(null, this.updateContent, "text/html",
					"UTF-8", null);
			builder.setPositiveButton(this.activity
					.getString(R.string.btn_updating),
					new ShowProgressListener(this));
			builder.setNegativeButton("退出系统", new ExitSystemListener(this));
			// Not cancellable, so the user must pick update or exit.
			builder.setCancelable(false);
			updateDialog = builder.create();
			updateDialog.show();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}

	final void showProgressDialog() {
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getString(R.string.common_msg_update_title));
			// 给下载对话框增加进度条
			final LayoutInflater inflater = LayoutInflater.from(this.activity);
			View v = inflater.inflate(R.layout.force_update_progress, null);
			this.progressBar = (ProgressBar) v.findViewById(R.id.progress);
			this.progressLabel = ((TextView) v.findViewById(R.id.tv_download_title));
			builder.setView(v);
			builder.setCancelable(false);
			builder.setNegativeButton("取消更新", new CancelUpdateListener(this));
			this.progressDialog = builder.create();
			this.progressDialog.show();
			// The download starts only after the progress views are assigned, because the first
			// progress message reads them.
			startDownload();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		try{
			this.downloadThread = new Thread(this.downloadTask);
			this.downloadThread.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	final void resetUpdateState() {
		try{
			AppUtils.stopAllServices(this.activity);
			// Removes the isUpdate flag entirely, unlike ResetUpdateListener, which stores false.
			this.activity.getUserPrefsEditor().remove("isUpdate").commit();
			AppState.isVpdnConnected = false;
			this.app.unregisterVpnReceiver();
			this.app.finishAllActivities();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void installApk() {
		try{
			File checkfile = new File(storagePath+"updateRelease.apk");
			// Returns quietly when the download left no file.
			if (!checkfile.exists()) {
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + checkfile.toString()),
					"application/vnd.android.package-archive");
			this.activity.startActivity(i);
			// Closes the calling activity after handing the package to the installer.
			this.activity.finish();
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
	}

	public void startUpdate(String apkUrldata, String content) {
		try{
			Log.i("TAG", apkUrldata);
			this.apkUrl = apkUrldata;
			this.updateContent = content;
			showUpdateDialog();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
}
