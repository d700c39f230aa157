/*
 * Process-wide static fields shared across the app: the Bluetooth printer service, adapter and
 * device, offline, VPDN and connection flags, a shared asset manager and progress dialog,
 * reconnect switches, and fixed label, key and version strings. Nothing here resets them, so each
 * keeps its value until some caller reassigns it.
 */
package com.solreto.TaxInvoice.util;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.res.AssetManager;

import com.solreto.TaxInvoice.print.BluetoothService;

public class AppState
{
	// 打印机连接参数
	public static BluetoothService bluetoothService;
	public static BluetoothAdapter bluetoothAdapter;
	public static BluetoothDevice bluetoothDevice;
	public static boolean isOffline = false;
	public static boolean isVpdnConnected = false;
	public static String deviceName;
	public static boolean isConnected = false;
	public static AssetManager assetManager = null;
	public static ProgressDialog progressDialog = null;
	
	public static Boolean keepAlive = true;
	public static Boolean forceReconnect = false;
	
	public static String phoneInfo = "手机信息";
	
	public static String imeiKey = "IMEI";
	
	public static String versionName = "1.3";
}
