/*
 * Downloads an update package in the background and shows its progress in an ongoing notification.
 * onCreate() posts the notification. onStartCommand() does one of three things: it cancels for the
 * "stop" intent the notification sends when tapped, it refuses while a download thread is alive,
 * or it starts DownloadRunnable on a new thread with the apkUrl extra. DownloadRunnable and
 * UpdateHandler share this object's progress, lastProgress, cancelled and notification fields.
 * UpdateHandler applies progress, completion and failure to the notification on the thread that
 * created it.
 */
package com.solreto.TaxInvoice.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

import java.io.File;

/**
 * 异步升级软件的服务类
 * 
 */
public class AutoUpdateVersionService extends Service {
	private Thread updateThread;
	String apkUrl;
	/**
	 * This is static, so when DownloadRunnable switches it to another folder, buildInstallIntent()
	 * looks in that same folder.
	 */
	public static String savePath = Environment.getExternalStorageDirectory() + "/goTaxInvoce/";
	
	 // 通知 
	 NotificationManager notificationManager;
	 // 通知栏 
	 Notification notification;
	 int progress;
	 int lastProgress = 0;
	 /**
	  * Set by onDestroy() or by the stop intent; the download loop checks it before each read and
	  * then stops without sending a message.
	  */
	 boolean cancelled = false;
	 int notificationId = 1;

	  // 处理下载进度、完成与失败的消息
	  Handler handler = new UpdateHandler(this);

	  // 下载安装包的任务
	  private Runnable updateRunnable = new DownloadRunnable(this);

	  // 覆盖父类的onCreate方法，在第一次启动该service时执行 
	 public void onCreate() {
		 super.onCreate();
		 showDownloadNotification();
	  }

	 	//取消更新通知
	  private void cancelNotification() {
		notificationManager.cancel(notificationId);
	  }

	 	//删除更新通知后 同时取消更新
	  public void onDestroy() {
		 // Setting the flag lets a running download thread leave its loop after the current chunk.
		 cancelled  =true;
		  cancelNotification();
		super.onDestroy();
	  }
		//构造下载通知并显示
	  @SuppressWarnings("deprecation")
	private void showDownloadNotification() {
		  try {
			  	//获取系统服务的对象
			  	notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			  	//新建一个消息通知对象
				notification = new Notification(android.R.drawable.stat_sys_download,getString(R.string.common_msg_update_downloading), System
						.currentTimeMillis());
				// The notification can't be cleared while downloading; UpdateHandler replaces
				// these flags once the download completes.
				notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
				
				//设置通知的视图
				notification.contentView = new RemoteViews(getPackageName(),
						R.layout.progress);
			
				// Tapping the notification sends this intent back to the service with stop=true,
				// and onStartCommand() treats that as a cancel request.
				Intent intent = new Intent(this, AutoUpdateVersionService.class);
				intent.putExtra("stop", true);
				//新建消息通知的intent
				PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
				notification.contentIntent = pendingIntent;
				//显示通知
				notificationManager.notify(notificationId, notification);
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	  }

	  @Override
	  public IBinder onBind(Intent arg0) {
		  return null;
	  }
	  @Override  
	    public int onStartCommand(Intent intent, int flags, int startId) {  
		  int result =0;
		  try {
			  // If anything in this block throws, result stays 0 and that value is returned.
			  Boolean isCancelNofitfy=intent.getBooleanExtra("stop", false);
			  if(isCancelNofitfy)
			  {
					//实现 更新提示按钮隐藏
					SharedPreferences.Editor editor = getSharedPreferences("user_config", MODE_PRIVATE).edit();
					editor.putBoolean("isUpdate", false);
					editor.commit();
				  //取消下载
				  cancelled=true;
				  cancelNotification();
				   stopSelf();
			  }else if (updateThread != null && updateThread.isAlive()) {
				  // A start request while a download thread is alive only shows a toast, so a
				  // second download isn't started on top of a running one.
				  Toast.makeText(AutoUpdateVersionService.this,getString(R.string.msg_system_setting_update_going), Toast.LENGTH_LONG).show();
			  } else {
				  //更新apk的地址URL
				  apkUrl = intent.getStringExtra("apkUrl");
				  //开启一个新的线程，执行更新
				  startDownloadThread();
			  }
			  //记得调用父类的方法
			  result=super.onStartCommand(intent, flags, startId);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		  return result;

	  }
	 // 开启线程执行任务，避免阻塞UI线程影响用户体验 
	 private void startDownloadThread() {
		 updateThread = new Thread(updateRunnable);
		 updateThread.start();
	 }
	
	//打开更新的apk程序
	public Intent buildInstallIntent() {
		Toast.makeText(AutoUpdateVersionService.this,"升级文件已下载完成，可以升级系统了！", Toast.LENGTH_LONG).show();
		// The toast is shown on every call, whether or not the file exists.
		File file = new File(savePath + "autoRelease.apk");
		Intent intent = null;
		// Returns null when the downloaded file is missing; UpdateHandler then keeps the
		// notification's earlier tap action.
		if (!file.exists()) {
			return null;
		} else {

			intent = new Intent();
			// 设置Action属性
			intent.setAction(Intent.ACTION_VIEW);
			// 设置数据
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
		}
		return intent;
	}
}
