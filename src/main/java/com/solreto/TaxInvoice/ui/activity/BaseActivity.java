package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.List;

/**
 * Activity的基类，供子类继承
 */
public class BaseActivity extends Activity {
	//用户配置
	private SharedPreferences prefs;
	//应用程序
	private MyApplication app;
	
	//数据库访问类
	protected InvoiceDao helper;
	
	/**
	 * Returns true only when an active network exists and reports itself available. No active
	 * network, or any exception while asking, yields false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean ret = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null) {
				ret = cm.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 提示网络未开启对话框
	 */
	public static void showNetworkSettingDialog(final Context ctx) {
		// Any failure building or showing the dialog is only printed, so the caller gets no signal
		// that nothing appeared.
		try {
			new AlertDialog.Builder(ctx).setTitle("网络设置提示")
					.setMessage("网络连接不可用,是否进行设置?")
					.setPositiveButton("设置", new NetworkSettingListener(ctx))
					.setNegativeButton("取消", new DialogDismissListener()).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handler的公共调用方法
	 * 
	 * @param handler
	 *            Handler接受消息的对象
	 * @param what
	 *            消息标识
	 * @param a1
	 *            arg1的值
	 * @param a2
	 *            arg2的值
	 * @param obj
	 *            Object类型的值
	 */
	public void postHandlerMessage(Handler handler, int what, int arg1, int arg2,
			Object obj) {
		// obtainMessage takes a pooled Message already bound to this handler. obj is left unset
		// when null. Any exception, including from a null handler, is printed and swallowed.
		try {
			Message msg = handler.obtainMessage(what);
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			if (null != obj) {
				msg.obj = obj;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公用方法：显示消息
	 * 
	 * @param message
	 *            消息
	 * @param duration
	 *            时间
	 * @param iconType
	 *            0：失败 1：成功
	 */
	public void showToast(String message, int duration, int iconType) {
		// iconType picks the icon: 0 is failure and 1 is success. Any other value leaves the icon
		// without a background. duration goes straight to Toast.setDuration, so 0 is short and 1 is
		// long.
		try {
			Toast toast = new Toast(this);
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.custom_toast, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_toast_text);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_toast_img);
			switch (iconType) {
			case 0:
				iv.setBackgroundResource(R.drawable.img_toast_failed);
				break;
			case 1:
				iv.setBackgroundResource(R.drawable.img_toast_success);
				break;
			}
			tv.setText(message);
			toast.setView(view);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取得用户配置信息类的对象
	 * @return	用户配置信息类的对象
	 */
	public SharedPreferences getUserPrefs(){
		// prefs is set in onCreate. Before that, or if onCreate threw first, this reads the same
		// "user_config" file directly.
		if(null != this.prefs){
			return this.prefs;
		} else {
			return getSharedPreferences("user_config", MODE_PRIVATE);
		}
	}
	
	/**
	 * 取得用户配置信息文件编辑对象
	 * @return	用户配置信息文件编辑对象
	 */
	public SharedPreferences.Editor getUserPrefsEditor(){
		if(null != this.prefs){
			return this.prefs.edit();
		} else {
			return getSharedPreferences("user_config", MODE_PRIVATE).edit();
		}
	}
	
	/**
	 * Replaces a list that an adapter shows with rows a worker thread loaded. The swap and the
	 * adapter's notice run together on the UI thread, so a list view never lays out a list that
	 * changed behind its back.
	 */
	final void replaceOnUiThread(final List target, final List rows, final BaseAdapter adapter) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				target.clear();
				target.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 取得应用程序类的对象
	 * @return	应用程序类的对象
	 */
	public MyApplication getApp() {
		// Null until onCreate assigns it, and stays null if an earlier step in onCreate threw.
		return app;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three fields share one try. If InvoiceDao construction throws, prefs and app stay
		// null, which is why the prefs getters fall back.
		try {
			super.onCreate(savedInstanceState);
			//初始化
			this.helper = new InvoiceDao(this);
			this.prefs = getSharedPreferences("user_config", MODE_PRIVATE);
			this.app = (MyApplication) getApplication();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Returns null after logging if the package lookup fails.
	 */
	protected String getVersionName() {
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_UNINSTALLED_PACKAGES).versionName;
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
		}
		return version;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// helper can be null when onCreate threw before assigning it. It is closed before
		// super.onDestroy.
		if (null != this.helper) {
			this.helper.close();
		}
		super.onDestroy();
	}
}
