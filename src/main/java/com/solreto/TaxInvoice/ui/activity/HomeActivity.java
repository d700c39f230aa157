/*
 * Builds the home screen from the logged-in operator's ClientConfig: operator details, two
 * SimpleAdapter lists for output and input invoice data, a message-count badge, and status lights
 * for VPN, network operator and Bluetooth. onCreate wires the views and listeners, starts a
 * HomePostThread to load data and connects Bluetooth. If the server's system variables flag a
 * forced update, it then starts a HomeRefreshThread. Background work reports back through
 * homeHandler: message 2 asks it to judge an update, and message 3 carries a failure text.
 * Bluetooth and VPN state live in shared AppState fields, and onDestroy tears them down.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.print.BasePrintActivity;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.print.DeviceListActivity;
import com.solreto.TaxInvoice.service.UpdateManager;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.invoice.ClientConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class HomeActivity extends BasePrintActivity {

    /**
     * These fields are static, so the image views can be reached without an instance, and they
     * stay set to the views of the most recently created HomeActivity.
     */
    public static ImageView vpnImage, operatorImage, bluetoothImage;

    UpdateManager updateManager;
    String updateUrl;
    String latestVersion;
    String installedVersion;
    String updateContent;

    // 应用
    protected MyApplication app;

    // 记录日志标签
    private final String tag = getClass().getSimpleName();

    // 布局控件
    private LinearLayout invoiceManagerLayout, systemSettingLayout,
            bottomMiddleLayout;
    private TextView userNameView, typeView, companyView, accountView,
            messageCountView;

    // 销项清单
    ListView moneyListView;
    // 进项清单
    ListView receivingListView;
    // 支持简单适配器
    SimpleAdapter moneyAdapter, receivingAdapter;
    // 最新状态消息
    private TextView titleMessageView;

    private int launchCount = 0;
    private int launchFlag = 0;

    // 合计金额
    TextView totalMoneyView;

    // 客户端配置信息
    ClientConfig userSession;

    // 消息处理器
    Handler homeHandler = new HomeHandler(this);

    // 刷新任务
    Runnable refreshTask = new HomeDataLoader(this);

    // 销项清单数据列表
    ArrayList moneyData;
    // 进项清单数据列表
    ArrayList receivingData;

    /**
     * 更新系统消息数量
     */
    private void updateMessageBadge() {

        try {
            // Message records are keyed by operator code. Their count becomes the badge, and an
            // empty result hides the badge.
            Cursor cursor = helper.queryMessagesByKpy("message",
                    AppContext.getClientConfig().getOperatorCode());

            Log.i(tag, cursor.getCount() + "");

            if (cursor != null && cursor.getCount() != 0) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText(cursor.getCount() + "");
            } else {
                messageCountView.setVisibility(View.GONE);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {

            // Failures show a dialog with code 120004 instead of propagating, so onStart and
            // onRestart carry on after a failed badge update.
            DialogUtils.showExceptionDialog(this, "120004",
                    "获取系统消息出错！", e);
        }
    }

    /**
     * 初始化蓝牙连接
     */
    private void initBluetooth() {
        try {
            // Bluetooth counts as usable when there is no adapter at all or when the adapter is
            // enabled. Only an adapter that is present but disabled reaches the else branch.
            if (AppState.bluetoothAdapter == null
                    || AppState.bluetoothAdapter.isEnabled()) {
                // 如果蓝牙已经打开，进行连接操作
                if (AppState.bluetoothService == null) {
                    // The service is created once and kept in AppState. Later calls reuse the
                    // existing object instead of replacing it.
                    AppState.bluetoothService = new BluetoothService(this,
                            bluetoothHandler);
                }

                // 3：已连接
                if (AppState.bluetoothService.getConnectionState() == 3) {

                } else {
                    // Any state other than 3 (connected) triggers connectBluetooth, and that
                    // includes a connection still in progress.
                    connectBluetooth();
                }
            } else {
                // 如果蓝牙没有打开，按记录的蓝牙状态打开设备列表
                if ("opened".equals(getUserPrefs().getString("blutoothState", ""))) {
                    // The device picker opens only when the stored "blutoothState" preference
                    // equals "opened". It uses request code 1, while onActivityResult here acts
                    // only on request code 2.
                    Intent serverIntent = new Intent(this,
                            DeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                }
            }
        } catch (Exception e) {
            DialogUtils.showExceptionDialog(this, "120005",
                    "初始化蓝牙出错", e);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        try {
            // The activity registers itself with the application here; onDestroy removes it with
            // removeActivity.
            app = this.getApp();
            app.addActivity(this);

            bluetoothImage = (ImageView) findViewById(R.id.img_bt_isOpened);
            vpnImage = (ImageView) findViewById(R.id.img_vpn_isOpened);
            operatorImage = (ImageView) findViewById(R.id.img_operator);

            titleMessageView = (TextView) findViewById(R.id.title_message);
            messageCountView = (TextView) findViewById(R.id.txt_msg_count);

            // 初始化面板控件
            bottomMiddleLayout = (LinearLayout) findViewById(R.id.home_bottom_middle);
            // 发票项目清单数据列表
            moneyData = new ArrayList();
            receivingData = new ArrayList();

            // 当前用户信息
            userNameView = (TextView) findViewById(R.id.userName);
            typeView = (TextView) findViewById(R.id.type);
            totalMoneyView = (TextView) findViewById(R.id.txt_yikaijine);
            companyView = (TextView) findViewById(R.id.company);
            accountView = (TextView) findViewById(R.id.account);

            // 发票项目列表
            moneyListView = (ListView) findViewById(R.id.list_money);

            receivingListView = (ListView) findViewById(R.id.list_receiving);
            // 为项目列表设置适配器
            moneyListView.setAdapter(moneyAdapter);

            // 初始化项目列表
            // 为发票项目列表设置行数据
            moneyAdapter = new SimpleAdapter(this, moneyData,
                    R.layout.home_money_list_item,
                    new String[]{"moneyType", "coding", "money", "industries"},
                    new int[]{R.id.moneyType, R.id.coding, R.id.money,
                            R.id.industries});

            // 为发票项目列表设置行数据
            receivingAdapter = new SimpleAdapter(this, receivingData,
                    R.layout.home_receiving_list_item, new String[]{
                    "invoiceType",
                    "invoiceCode",
                    "invoiceBegin",
                    "invoiceEnd"
            }, new int[]{
                    R.id.invoiceType,
                    R.id.invoiceCode,
                    R.id.invoiceBegin,
                    R.id.invoiceEnd});
            receivingListView.setAdapter(receivingAdapter);

            // 赋值
            userNameView.setText(userSession.getOperatorName());
            accountView.setText(userSession.getOperatorCode());
            companyView.setText(userSession.getTaxpayerName());
            // A true isQuotaControlled shows "(双定户)", and false shows "(查账征收户)".
            typeView.setText(userSession.isQuotaControlled() ? "(双定户)" : "(查账征收户)");
            // 功能面板控件
            invoiceManagerLayout = (LinearLayout) findViewById(R.id.invoice_manager);
            systemSettingLayout = (LinearLayout) findViewById(R.id.system_setting);
        } catch (Exception e) {
            // Any failure while finding views or reading userSession is rethrown unchecked.
            // onCreate's first catch then shows dialog 120002 and skips bindListeners, the data
            // thread, Bluetooth setup and the icon update.
            throw new RuntimeException(e);
        }
    }

    private void updateIcons() {
        // 网络指示灯显示

        if (AppState.isVpdnConnected) {
            // AppState.isVpdnConnected drives the VPN light. onDestroy resets it to false.
            vpnImage.setBackgroundResource(R.drawable.vpn_opened);
        } else {
            vpnImage.setBackgroundResource(R.drawable.vpn_closed);
        }

        // 网络类型指示灯显示

        String vpdnSP = getUserPrefs().getString("VPDN_SELECT", "");

        // The saved VPDN operator picks the icon: the yidong string shows gsm, the liantong string
        // shows wcdma, and any other value, including a missing preference, shows cdma.
        if (vpdnSP.equals(getString(R.string.yidong))) {
            operatorImage.setBackgroundResource(R.drawable.gsm);
        } else if (vpdnSP.equals(getString(R.string.liantong))) {
            operatorImage.setBackgroundResource(R.drawable.wcdma);
        } else {
            operatorImage.setBackgroundResource(R.drawable.cdma);
        }
    }

    /**
     * 绑定控件监听器
     */
    private void bindListeners() {
        // Each panel listener receives this activity, so the click handling lives in separate
        // listener classes.
        invoiceManagerLayout.setOnClickListener(new HomeInvoiceManageListener(this));
        systemSettingLayout.setOnClickListener(new HomeSystemSettingListener(this));
        titleMessageView.setOnClickListener(new HomeMessageListener(this));
        bottomMiddleLayout.setOnClickListener(new HomeIssuingListener(this));
    }

    /**
     * 检查升级状态
     */
    final void checkUpdate() {
        // Reads the update URL, the update text and the latest version from the cached system
        // variables. It then sends message 2 so homeHandler makes the upgrade decision. A null
        // table posts message 3 with the update-failure text instead.
        try {
            Hashtable map = AppContext.getSystemVariables();
            if (map != null) {

                // If AndroidUrl is missing, the toString call on the null value throws. The catch
                // then posts message 3 with the connection-failure text and also shows dialog
                // 120008.
                updateUrl = ((String) map.get("AndroidUrl")).toString().trim();
                updateContent = (String) map.get("AndroidUpdateContent");
                latestVersion = (String) map.get("AndroidVersion");

                // 判断是否需要升级
                homeHandler.sendEmptyMessage(2);
            } else {
                // 检查失败
                postHandlerMessage(homeHandler, 3,
                        0, 0, getString(R.string.common_error_msg_update_failure));
            }
        } catch (Exception e) {
            postHandlerMessage(homeHandler, 3, 0, 0,
                    getString(R.string.failed_connect_server));

            DialogUtils.showExceptionDialog(this, "120008",
                    "检查系统版本出错", e);
        }
    }

    /**
     * 处理页面返回结果，必要时重新连接蓝牙
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 2 with RESULT_OK replaces the shared Bluetooth service with a new one
            // and then connects. Other request codes and cancelled results do nothing beyond the
            // superclass call.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                try {
                    AppState.bluetoothService = new BluetoothService(this,
                            bluetoothHandler);
                    connectBluetooth();
                } catch (Exception e) {

                    DialogUtils.showExceptionDialog(this, "120007",
                            "自动连接蓝牙出错", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 创建页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 加载布局
            setContentView(R.layout.activity_home);
            // The screen stays on for as long as this activity's window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            userSession = AppContext.getClientConfig();
            // 初始化界面控件
            initViews();
            // 监听控件
            bindListeners();


            // Data loading runs on its own thread, started only after the views, lists and
            // adapters have been set up.
            HomePostThread homePostThread = new HomePostThread(this);
            homePostThread.start();

            // 初始化蓝牙
            initBluetooth();
            updateIcons();

        } catch (Exception e) {

            DialogUtils.showExceptionDialog(this, "120002",
                    "页面初始化有误！", e);
        }

        // This second block runs even if the first one failed, so the forced-update check does not
        // depend on page setup succeeding.
        try {
            // 处理强制升级功能
            if (AppContext.getSystemVariables() == null) {
                return;
            }

            // 是否强制升级标志
            String forceUpdate = (String) AppContext.getSystemVariables()
                    .get("AndroidEnforceVerUpdate");
            // A forced update starts only when AndroidEnforceVerUpdate parses to 1. For example,
            // "0" skips it, and a non-numeric value throws NumberFormatException, which shows
            // dialog 120003.
            if (!TextUtils.isEmpty(forceUpdate)
                    && Integer.valueOf(forceUpdate) == 1) {
                updateManager = new UpdateManager(HomeActivity.this);
                // installedVersion is stored on the activity next to latestVersion, which
                // checkUpdate fills from the system variables.
                installedVersion = getVersionName();
                HomeRefreshThread homeRefreshThread = new HomeRefreshThread(
                        this);
                homeRefreshThread.start();
            }
        } catch (Exception e) {

            DialogUtils.showExceptionDialog(this, "120003",
                    "强制升级出错！", e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.option_menu, menu);
        // Returning true makes the inflated option menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // 关闭VPN服务
            app.stopVpn();
            // 关闭服务
            AppUtils.stopAllServices(this);
            AppState.isVpdnConnected = false;

            System.out.println("____home销毁页面________" + AppState.isVpdnConnected);

            // 关闭蓝牙连接
            if (AppState.bluetoothService != null) {
                AppState.bluetoothService.disconnect();
            }

            // This call pairs with the addActivity call in initViews.
            app.removeActivity(this);
        } catch (Exception e) {

            DialogUtils.showExceptionDialog(this, "120009",
                    "页面销毁出错", e);
        }
    }

    /**
     * 点击后退键进行监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        try {
            // Back asks for confirmation first. Returning true consumes the key, so the activity
            // closes only if HomeExitDialogListener acts on the positive button. The null negative
            // listener just dismisses the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.stat_sys_warning);
                builder.setMessage(getString(R.string.sure_exit));
                builder.setTitle(getString(R.string.prompt));
                builder.setPositiveButton(getString(R.string.sure),
                        new HomeExitDialogListener(this));
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
                return true;
            }

            flag = super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            // If building the dialog fails, the key falls back to the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.scan:
                    if (AppState.bluetoothAdapter == null
                            || AppState.bluetoothAdapter.isEnabled()) {

                        // 3：已连接，2：正在连接
                        if (BluetoothService.connectionState == BluetoothService.STATE_CONNECTED) {
                            AppUtils.showToast(this,
                                    "设备已连接，不能重新连接，若要重新连接，请先断开",
                                    Toast.LENGTH_LONG);
                        } else if (BluetoothService.connectionState == BluetoothService.STATE_CONNECTING) {
                            AppUtils.showToast(this, "设备正在连接中...请等待",
                                    Toast.LENGTH_LONG);
                        } else {
                            // 重新连接
                            Intent serverIntent = new Intent(this,
                                    DeviceListActivity.class);
                            // Request code 1 is the same one initBluetooth uses to open the device
                            // list.
                            startActivityForResult(serverIntent, 1);
                        }

                    } else {
                        AppUtils.showToast(this, "请先开启蓝牙", Toast.LENGTH_LONG);
                    }

                    break;

                case R.id.disconnect:
                    if (AppState.bluetoothService != null) {
                        AppState.bluetoothService.disconnect();
                    }
                    break;
                // 离线开具记录
                case R.id.offline:
                    startActivity(new Intent(this, OffLinePrescribeActivity.class));
                    break;
                default:
                    // Returning false leaves unknown menu items for other handlers.
                    return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 重新启动页面
     */
    @Override
    protected void onRestart() {
        try {
            // Both lists are emptied before a new HomePostThread reloads them.
            if (moneyData != null) {
                moneyData.clear();
            }

            if (receivingData != null) {
                receivingData.clear();
            }

            HomePostThread homePostThread = new HomePostThread(this);
            homePostThread.start();

            // 更新消息数量
            updateMessageBadge();

            super.onRestart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动页面
     */
    @Override
    public void onStart() {
        // Android calls onStart after onRestart, so a restart refreshes the badge twice, once in
        // each method.
        super.onStart();
        // 更新消息数量
        updateMessageBadge();
    }
}
