/*
 * Application object that keeps a list of open activities and owns the VPN controller and its
 * broadcast receivers. addActivity and removeActivity maintain that list, and finishAllActivities,
 * exitApp and backToLogin act on it. The VPN path is initSdk to build the controller,
 * registerVpnReceiver or createVpnReceiver to listen for vpn.connectivity broadcasts, connectVpn
 * to connect, and stopVpn or closeVpn to tear down. onCreate loads the user_config preferences,
 * registers a wifi state receiver and initialises SdkManager.
 */
package com.solreto.TaxInvoice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;

import com.solreto.TaxInvoice.manager.SdkManager;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so it is null before the application is created.
     */
    static MyApplication instance;
    private SharedPreferences prefs;
    /**
     * Raw list in the order activities were added; getCurrentActivity reads the last entry.
     */
    List activities = new ArrayList();
    private com.norbevik.l2tpctrl.VpnController vpnController;
    /**
     * Connect timeout in milliseconds: 10 * 1000 = 10000, passed to every connect call.
     */
    private int timeoutMs = 10*1000;
    private BroadcastReceiver vpnReceiver;
    private LayoutInflater layoutInflater;

    Button actionButton;
    ProgressDialog progressDialog;
    Handler handler = new DialogHandler(this);
    AlertDialog.Builder alertBuilder;

    public Activity getCurrentActivity() {
        // Throws IndexOutOfBoundsException when no activity has been added, since size() - 1 is
        // then -1.
        return (Activity) activities.get(activities.size() - 1);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Needs initSdk first. With a null vpnController the call throws, and the exception is only logged.
     */
    public void connectVpn(Activity activity, String ip, int port,
                           String username, String password,ProgressDialog vpndialog) {
            try {
                // VpnService exists from API level 14, so older devices connect without the
                // consent step.
                if (Build.VERSION.SDK_INT < 14) {
                    vpnController.connect(ip, port, username, password, timeoutMs);
                }
                else {
                    Intent vpnIntent;
                    vpnIntent = VpnService.prepare(this);

                    if (vpnIntent != null) {
                        // User consent is needed first: the system dialog is started with request
                        // code 0 and no connection is made here, so connecting has to be requested
                        // again once consent is given.
                        activity.startActivityForResult(vpnIntent, 0);
                    }
                    else {
                        vpnController.connect(ip, port, username, password, timeoutMs);
                    }
                }
            }
            catch (Exception e) {
                Log.e("com.solreto.TaxInvoice.util.MyApplication", e.getMessage(), e);
            }
    }

    /**
     * Only the latest receiver is stored, so the previous one is unregistered first.
     */
    public void registerVpnReceiver(BroadcastReceiver vpnReceiver) {
        // listen to broadcast to receive connection messages
        unregisterVpnReceiver();
        try {
            IntentFilter vpnFilter = new IntentFilter();
            vpnFilter.addAction("vpn.connectivity");
            this.vpnReceiver = vpnReceiver;
            this.registerReceiver(this.vpnReceiver, vpnFilter);
            Log.w("================注册VPDN广播============================", "================注册VPDN广播============================================注册VPDN广播============================================注册VPDN广播============================================注册VPDN广播============================");
            Log.e("================注册VPDN广播============================", "================注册VPDN广播============================================注册VPDN广播============================================注册VPDN广播============================================注册VPDN广播============================");
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    public void forwardToSdk(String cmd, String username,
                             String password, String newPassword) {
        try {
            // Without initSdk the controller is null and the request is dropped silently.
            if (this.vpnController != null) {
                this.vpnController.changePassword(cmd, username, password, newPassword);
            }
        }
        catch (Exception e) {
            Log.e("com.solreto.TaxInvoice.util.MyApplication", e.getMessage(), e);
        }
    }

    public List getActivities() {
        return this.activities;
    }

    public void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public void finishAllActivities() {
        // Finishes activities but does not remove them from the list; removeActivity must be
        // called for that.
        for( Activity activity : (List<Activity>)activities) {
            Log.i("com.solreto.TaxInvoice.util.MyApplication",activity.getClass().getSimpleName());
            activity.finish();
        }
    }

    public void initSdk()  {
        // Each call builds a new controller and drops the reference to any earlier one.
        this.vpnController = new com.norbevik.l2tpctrl.VpnController(this);
    }

    public void unregisterVpnReceiver() {
        try{
            // need to unregister broadcast receiver
            if (vpnReceiver != null) {
                this.unregisterReceiver(vpnReceiver);
                // Clearing the field makes a second call do nothing instead of unregistering
                // twice.
                vpnReceiver = null;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void stopVpn() {
        try {
            // The flag is cleared first, so it reads false even when no controller exists or
            // disconnect fails.
            AppState.isVpdnConnected = false;
            if (this.vpnController != null) {
                this.vpnController.disconnect();
            }
        }
        catch (Exception e) {
            Log.e("com.solreto.TaxInvoice.util.MyApplication", e.getMessage(), e);
        }
    }

    /**
     * Stops the VPN and unregisters its receiver.
     */
    public void closeVpn() {
        stopVpn();
        unregisterVpnReceiver();
    }

    /**
     * 退出程序：停止服务，断开VPN，关闭所有界面
     */
    public void exitApp() {
        // Services are stopped before the VPN is closed and every tracked activity is finished.
        AppUtils.stopAllServices(this);
        AppState.isVpdnConnected = false;
        closeVpn();
        finishAllActivities();
    }

    /**
     * 关闭所有界面，回到登录界面
     */
    public void backToLogin() {
        finishAllActivities();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The classes of the tracked activities, in order.
     */
    public List<Class<?>> getActivityClasses() {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Object activity : activities) {
            classes.add(activity.getClass());
        }
        return classes;
    }

    /**
     * No timer exists in the app; nothing to start.
     */
    public void startTimer() {
    }

    /**
     * 清除登录的会话和下载的代码表
     */
    public void resetState() {
        // Clears only static AppContext fields; preferences and the VPN are left as they are.
        AppContext.clientConfig = null;
        AppContext.settingsRecords = null;
        AppContext.accountRecords = null;
        AppContext.codeRecords = null;
        AppContext.noteRecords = null;
        AppContext.cachePermissions = null;
        AppContext.systemVariables = null;
        AppContext.invoiceKind = null;
    }

    public void createVpnReceiver() {
        // A new VpnStateReceiver is built on each call and replaces any registered one.
        registerVpnReceiver(new VpnStateReceiver(this));
    }

    @Override
    public void onCreate() {
        try {
            // prefs is read before super.onCreate; any exception in this block is printed and the
            // remaining steps are skipped.
            prefs= this.getSharedPreferences("user_config", MODE_PRIVATE);
            super.onCreate();
            this.instance = this;
            this.layoutInflater = LayoutInflater.from(this);
            IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");//监听wifi状态
            this.registerReceiver(wifiReceiver, filter);
            SdkManager.getInstance().init(this);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Field initialisers run when the object is constructed, before onCreate, so wifiReceiver is
     * already set when it is registered there.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

}
