/*
 * Drives the login screen. It restores saved credentials and network preferences, works out which
 * server address and VPN type to use, and then either starts a login thread directly or asks for
 * an SMS verification code first. The carrier choice and the addresses live in SharedPreferences:
 * selectVpdnConfig reads them into fields, falling back to per-carrier defaults, and writes them
 * back. prepareServerConfig then copies those fields into serverConfig. Worker threads and
 * onLoginFailed report to loginHandler using the message codes declared below.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.ui.dialog.Login_Hint_Dialog;
import com.solreto.TaxInvoice.ui.dialog.Login_NetSetting_Dialog;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.InvoiceApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class LoginActivity extends BaseActivity {
    /**
     * Current carrier choice and addresses, filled by selectVpdnConfig or onActivityResult. Ports
     * are kept as strings and parsed with Integer.parseInt only when serverConfig is built or the
     * VPN is started, so a non-numeric stored port throws NumberFormatException at that point.
     */
    private String vpdnState;
    String vpdnSelect;
    private String vpdnIp;
    private String vpdnUserName;
    private String vpdnPort;
    private String vpdnPwd;
    private String serverInternalIp;
    private String serverInternalPort;
    private String serverIp;
    private String serverPort;

    /**
     * What-codes posted to loginHandler: onLoginFailed picks between MESSAGE_COUNT_INCREASE and
     * CANCEL_LOGIN_UI, and connectServer sends CHANGE_FTP_SERVER when starting the VPN throws.
     */
    private static final int MESSAGE_COUNT_INCREASE = 1;
    private static final int CHANGE_FTP_SERVER = 3;
    private static final int CANCEL_LOGIN_UI = 10;

    /**
     * Keys of the older VPDN layout. migrateVpdnPrefs moves their values under the newer keys
     * below and then deletes them.
     */
    private static final String VPDN_SERVER_KEY = "vpdn_server";
    private static final String VPDN_USER_NAME = "vpdn_userName";
    private static final String VPDN_USER_PWD = "vpdn_userPwd";
    /**
     * The stored text of this key is VDPN_STATE, so any other code reading the state must use that
     * exact spelling.
     */
    private static final String VPDN_STATE_KEY = "VDPN_STATE";
    private static final String VPDN_SELECT_KEY = "VPDN_SELECT";
    private static final String VPDN_IP_KEY = "VPDN_IP";
    private static final String VPDN_PORT_KEY = "VPDN_PORT";
    private static final String VPDN_USER_NAME_KEY = "VPDN_USERNAME";
    private static final String VPDN_PWD_KEY = "VPDN_PWD";
    private static final String SERVER_INTERNAL_IP_KEY = "Server_INTERNAL_IP";
    private static final String SERVER_INTERNAL_PORT_KEY = "Server_INTERNAL_PORT";
    private static final String SERVER_IP_KEY = "Server_IP";
    private static final String SERVER_PORT_KEY = "Server_PORT";
    /**
     * State value that migrateVpdnPrefs stores and that selectVpdnConfig uses as the default
     * state.
     */
    private static final String USE = "使用";
    /**
     * Test server keys, read only when the test check box is ticked. Missing values fall back to
     * fixed defaults in prepareServerConfig.
     */
    private static final String TEST_SERVER_IP_KEY = "TEST_SERVER_IP";
    private static final String TEST_SERVER_PORT_KEY = "TEST_SERVER_PORT";

    EditText userNameInput;
    private SharedPreferences.Editor prefsEditor;
    EditText userPwdInput;
    SharedPreferences prefs;

    CheckBox testCheckBox;
    CheckBox rememberPwdCheckBox;

    private Button loginButton;

    CommonDialog inputDialog;

    private LayoutInflater inflater;
    LinearLayout listLayout;
    /**
     * Incremented by onLoginFailed. Once it reaches 6, every further failure posts a message to
     * loginHandler.
     */
    Integer failCount = 0;

    /**
     * Wrapped as synchronized so it can be touched from more than one thread. onLoginFailed only
     * checks whether it holds any entries.
     */
    List pendingList = Collections.synchronizedList(new ArrayList());

    MyApplication app;

    private BluetoothAdapter mBluetoothAdapter = null;
    private List itemList;

    private RadioButton networkSettingRadio;
    private RadioButton updatePwdRadio;
    private RadioButton userHelpRadio;
    private RadioButton topOpinionRadio;
    private RadioButton topHelpRadio;
    private RadioButton topSetupRadio;

    boolean loggingIn = false;

    /**
     * Client for server calls such as fetchNotice, plus the config naming server and credentials.
     * prepareServerConfig rebuilds serverConfig before each login.
     */
    InvoiceApi messageClient = new InvoiceApi();
    ClientConfig serverConfig = new ClientConfig();

    ProgressDialog progressDialog;
    ProgressDialog loginProgress;
    ProgressDialog messageProgress;

    private Thread loginThread;

    String pendingMessage = "";

    /**
     * Compared against maxAttempts in prepareServerConfig. Below 3, the internal server address is
     * used; at 3 or more, the VPN is stopped and the public address is used instead.
     */
    int attempts = 0;
    int maxAttempts = 3;
    int timeout = 100;

    /**
     * Receives this activity; worker threads and onLoginFailed post their results here.
     */
    Handler loginHandler = new LoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. prefs must be loaded before initViews reads saved credentials, and
        // the views must exist before bindListeners and prepareServerConfig touch them. Any
        // exception is shown as an error dialog with a code instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            prefs = this.getUserPrefs();
            prefsEditor = prefs.edit();

            // init view
            initViews();
            bindListeners();
            initBluetooth();

            if (!isNetworkAvailable(this))
                showNetworkSettingDialog(this);
            // showSmsCodeDialog inflates its layout with this inflater, so it must be set before
            // that dialog can open.
            inflater = LayoutInflater.from(this);
            AppState.isOffline = false;

            loadMessages();

            prepareServerConfig();
            loadDeviceInfo();

        } catch (Exception e) {
            DialogUtils.showExceptionDialog(this, "110001", "登录界面初始化出错", e);
        }

    }

    // load device information
    private void loadDeviceInfo() {
        // Clears forceReconnect so the next doLogin takes the normal path. It then builds a device
        // summary of OS release, SDK, model, device id and app version joined with dashes, and
        // stamps the login time on both configs. An exception skips the remaining steps and is
        // only printed.
        try {
            AppState.forceReconnect = false;
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            String packageName = pi.packageName;
            AppState.phoneInfo = Build.VERSION.RELEASE + "-" + Build.VERSION.SDK + "-" + Build.MODEL + "-" + tm.getDeviceId() + "-" + versionName;
            AppState.imeiKey = tm.getDeviceId();
            AppState.versionName = versionName;
            // The shared client config may not exist yet, hence the null check. The local
            // serverConfig is always stamped.
            if (AppContext.getClientConfig() != null) {
                AppContext.getClientConfig().setLoginTime(AppUtils.nowCompactTime());
            }
            serverConfig.setLoginTime(AppUtils.nowCompactTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // upgrade sharedPreference
        migrateVpdnPrefs();
        app = getApp();
        // Registers with the application's activity list; onDestroy removes it again.
        app.addActivity(LoginActivity.this);   // add the activity
        userNameInput = (EditText) findViewById(R.id.et_userName);
        userPwdInput = (EditText) findViewById(R.id.et_userPwd);
        loginButton = (Button) findViewById(R.id.btn_login);

        networkSettingRadio = (RadioButton) findViewById(R.id.rdo_set_network);
        userHelpRadio = (RadioButton) findViewById(R.id.rdo_user_help);
        updatePwdRadio = (RadioButton) findViewById(R.id.rdo_updatePwd);
        topOpinionRadio = (RadioButton) findViewById(R.id.rad_TopOpinion);
        topHelpRadio = (RadioButton) findViewById(R.id.rad_TopHelp);
        topSetupRadio = (RadioButton) findViewById(R.id.rad_TopSetup);

        testCheckBox = ((CheckBox) findViewById(R.id.chk_test));
        rememberPwdCheckBox = ((CheckBox) findViewById(R.id.chk_rememberPwd));

        listLayout = (LinearLayout) findViewById(R.id.linear_List);

        itemList = new ArrayList();

        // Both values default to empty strings, so a first run shows blank fields.
        String userName = prefs.getString("userName", "");
        String userPwd = prefs.getString("userPwd", "");

        userNameInput.setText(userName);
        userPwdInput.setText(userPwd);

        AppState.assetManager = getAssets();

        // no network setting stored yet: open the network setting dialog
        if (TextUtils.isEmpty(prefs.getString(VPDN_STATE_KEY, ""))) {
            startActivity(new Intent(LoginActivity.this, Login_NetSetting_Dialog.class));
        }

        // The remember box is ticked only when both saved values are non-blank after trimming. For
        // example, a saved name with an empty password leaves it unticked.
        if (!TextUtils.isEmpty(userName.trim())
                && !TextUtils.isEmpty(userPwd.trim())) {
            rememberPwdCheckBox.setChecked(true);
        }
    }

    private void initBluetooth() {
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            // Only a toast is shown; the login flow continues without Bluetooth.
            showToast(getString(R.string.bt_disabled), Toast.LENGTH_LONG, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when an activity started for a result returns, such as the notice dialog opened by
        // showNotification. It rereads every VPDN value so that edits made elsewhere take effect,
        // then selectVpdnConfig applies the carrier defaults and stores them.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            System.out.println("_____VPDN_SELECT_____" + vpdnSelect);

            vpdnState = prefs.getString(VPDN_STATE_KEY, null);
            vpdnSelect = prefs.getString(VPDN_SELECT_KEY, null);
            vpdnIp = prefs.getString(VPDN_IP_KEY, null);
            vpdnPort = prefs.getString(VPDN_PORT_KEY, null);
            vpdnUserName = prefs.getString(VPDN_USER_NAME_KEY, null);
            vpdnPwd = prefs.getString(VPDN_PWD_KEY, null);

            selectVpdnConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the field contents under the same keys that initViews and doLogin read. commit is
     * synchronous, and any exception is ignored.
     */
    final void saveCredentials() {
        try {
            SharedPreferences.Editor userConfigEd = this.getUserPrefsEditor();
            userConfigEd.putString("userName", userNameInput.getText().toString());
            userConfigEd.putString("userPwd", userPwdInput.getText().toString());
            userConfigEd.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Each listener object is given this activity so it can call back into it.
     */
    private void bindListeners() {
        testCheckBox.setOnClickListener(new TestServerClickListener(this));
        userHelpRadio.setOnClickListener(new SystemHelpClickListener(this));
        updatePwdRadio.setOnClickListener(new ActionClickListener(this));
        topOpinionRadio.setOnClickListener(new FeedbackClickListener(this));
        topHelpRadio.setOnClickListener(new SystemHelpSafeClickListener(this));
        topSetupRadio.setOnClickListener(new ToggleVisibilityClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        networkSettingRadio.setOnClickListener(new NetSettingClickListener(this));
    }

    /**
     * Shows a progress dialog that cannot be cancelled and refreshes serverConfig before choosing
     * a path. With forceReconnect set, the login thread starts at once; otherwise the stored
     * certificate decides whether an SMS code is needed.
     */
    final void doLogin() {
        try {
            loginProgress = new ProgressDialog(LoginActivity.this);
            loginProgress.setMessage("正在登录，请稍后...");
            loginProgress.setCancelable(false);
            loginProgress.show();
            prepareServerConfig();
            // reconnecting: start the login thread directly
            if (AppState.forceReconnect) {
                loginThread = new LoginDownloadThread(this);
                loginThread.start();
            } else {
                String Signcert = prefs.getString("Signcert", "");
                String SubjectAlias = prefs.getString("SubjectAlias", "");
                String input = userNameInput.getText().toString();

                // same user as stored: a stored certificate allows direct login, otherwise an SMS code is needed
                if (input.equals(prefs.getString("userName", ""))) {
                    // Example: the typed name equals the stored one but Signcert is EOF, so it
                    // counts as having no certificate and the SMS prompt appears, exactly as for
                    // an empty value or a missing alias.
                    if (TextUtils.isEmpty(Signcert) || Signcert.equals("EOF") || TextUtils.isEmpty(SubjectAlias)) {
                        loginProgress.setMessage("正在获取短信验证码，请稍候...");
                        showSmsPrompt();
                    } else {
                        loginThread = new LoginDownloadThread(this);
                        loginThread.start();
                    }
                } else {
                    loginProgress.setMessage("正在获取短信验证码，请稍候...");
                    showSmsPrompt();
                }
            }
        } catch (Exception e) {
            DialogUtils.showExceptionDialog(this, "", "", e);
        }
    }

    /**
     * The message fills the login_prompt format with the typed user name. Confirming goes to
     * SmsSendConfirmListener; cancelling goes to LoginExitDialogListener.
     */
    private void showSmsPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(String.format(getString(R.string.login_prompt), userNameInput.getText().toString()));
        builder.setPositiveButton(getString(R.string.sure), new SmsSendConfirmListener(this, builder));
        builder.setNegativeButton(getString(R.string.cancel), new LoginExitDialogListener(this));
        builder.show();
    }

    /**
     * The listener gets the EditText itself, so the code is read when the button is pressed rather
     * than when the dialog is built.
     */
    final void showSmsCodeDialog() {
        inputDialog = new CommonDialog(LoginActivity.this);
        View view = inflater.inflate(R.layout.dialog_message, null);
        EditText mess = (EditText) view.findViewById(R.id.et_message);
        inputDialog.setCustomView(view);
        inputDialog.setTitle("请输入短信验证码");
        inputDialog.setOkButton("开始身份认证", new SmsVerifyClickListener(this, mess));
        inputDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing. Returning true consumes the key, so the
        // activity is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.stat_sys_warning);
            builder.setMessage(getString(R.string.sure_exit));
            builder.setTitle(getString(R.string.prompt));
            builder.setPositiveButton(getString(R.string.sure),
                    new LoginCancelDialogListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * selectVpdnConfig runs first so that vpdnSelect and the address fields are filled before they
     * are read. VPN type codes: 0 for the test server, 2 and 3 for the two literal carrier names,
     * 1 otherwise.
     */
    final void prepareServerConfig() {
        selectVpdnConfig();
        serverConfig.setOperatorCode(userNameInput.getText().toString());
        serverConfig.setUserPassword(userPwdInput.getText().toString());

        serverConfig.setVpdnUser(vpdnUserName);
        serverConfig.setVpdnPassword(vpdnPwd);

        // determine which server to connect to
        if (testCheckBox.isChecked()) {
            // test server
            serverConfig.setVpnType("0");
            // A stored test port must be numeric or parseInt throws.
            serverConfig.setServerIp(prefs.getString(TEST_SERVER_IP_KEY, "203.0.113.77"));
            serverConfig.setServerPort(Integer.parseInt(prefs.getString(TEST_SERVER_PORT_KEY, "12366")));
        } else {
            // The selection is matched against literal strings. Any other value, including an
            // empty one, falls through to type 1.
            if (vpdnSelect.equals("移动")) {
                System.out.println("_____移动_____" + vpdnSelect);
                serverConfig.setVpnType("2");
            } else if (vpdnSelect.equals("联通")) {
                System.out.println("_____联通_____" + vpdnSelect);
                serverConfig.setVpnType("3");
            } else {
                System.out.println("_____电信_____" + vpdnSelect);
                serverConfig.setVpnType("1");
            }

            // after too many attempts over the VPDN, switch to the public server
            if (attempts >= maxAttempts) {
                // stop the vpdn connection
                app.stopVpn();
                serverConfig.setServerIp(serverIp);
                serverConfig.setServerPort(Integer.parseInt(serverPort));
            } else {
                // Below maxAttempts, the internal address and port from selectVpdnConfig are used
                // and the VPN is left running.
                serverConfig.setServerIp(serverInternalIp);
                serverConfig.setServerPort(Integer.parseInt(serverInternalPort));
            }
        }

        System.out.println("__________VDPN_STATE__________" + vpdnState);
        System.out.println("__________VPDN_SELECT__________" + vpdnSelect);
        System.out.println("__________VPDN_IP__________" + vpdnIp);
        System.out.println("__________VPDN_PORT__________" + vpdnPort);
        System.out.println("__________VPDN_USERNAME__________" + vpdnUserName);
        // The password is masked in the log; every other value is printed in clear.
        System.out.println("__________VPDN_PWD__________" + (TextUtils.isEmpty(vpdnPwd) ? "" : "******"));

        System.out.println("__________Server_ip__________" + serverConfig.getServerIp());
        System.out.println("__________Server_port__________" + serverConfig.getServerPort());
    }

    /**
     * Initializes the SDK, registers a receiver for VPN state changes, then starts the VPN with
     * the progressDialog field. If any step throws, including a non-numeric vpdnPort, loginHandler
     * is told with CHANGE_FTP_SERVER.
     */
    void connectServer(SharedPreferences prefs) {
        try {
            app.initSdk();
            app.registerVpnReceiver(new VpnStateReceiver(this));
            app.connectVpn(this, vpdnIp, Integer.parseInt(vpdnPort), vpdnUserName, vpdnPwd, progressDialog);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage(), e);
            loginHandler.sendEmptyMessage(CHANGE_FTP_SERVER);
        }
    }

    /**
     * Synchronized so concurrent callers cannot lose an increment. Nothing is posted before the
     * sixth call. Example: failCount goes from 5 to 6 with pendingList empty, so
     * MESSAGE_COUNT_INCREASE is posted; with entries present, CANCEL_LOGIN_UI is posted instead.
     */
    final synchronized void onLoginFailed() {
        failCount = failCount + 1;
        if (failCount >= 6) {
            if (pendingList != null && pendingList.size() > 0) {
                postHandlerMessage(loginHandler, CANCEL_LOGIN_UI, 0, 0, Integer.valueOf(0));
            } else {
                postHandlerMessage(loginHandler, MESSAGE_COUNT_INCREASE, 0, 0, Integer.valueOf(0));
            }
        }
    }

    /**
     * The dialog closes only through its buttons. PhoneTextWatcher watches the nsrbm field and
     * also receives the operator code field. PasswordChangeListener receives all five inputs and
     * the dialog itself.
     */
    final void showModifyPasswordDialog() {
        CommonDialog modifyPasswordDialog = new CommonDialog(LoginActivity.this);
        modifyPasswordDialog.setCancelable(false);
        modifyPasswordDialog.setTitle("登录密码修改");
        LayoutInflater layout = LayoutInflater.from(LoginActivity.this);
        View modifyPasswordView = layout.inflate(R.layout.modify_password_in_login_layout, null);
        EditText operatorCodeInput = (EditText) modifyPasswordView.findViewById(R.id.et_kpybm);
        EditText nsrbm = (EditText) modifyPasswordView.findViewById(R.id.et_nsrbm);
        EditText oldPwd = (EditText) modifyPasswordView.findViewById(R.id.et_old_pwd);
        EditText newPwd = (EditText) modifyPasswordView.findViewById(R.id.et_new_pwd);
        EditText sureNewPwd = (EditText) modifyPasswordView.findViewById(R.id.et_sure_new_pwd);
        nsrbm.addTextChangedListener(new PhoneTextWatcher(this, operatorCodeInput, nsrbm));
        modifyPasswordDialog.setCustomView(modifyPasswordView);
        modifyPasswordDialog.show();
        modifyPasswordDialog.setOkButton(getString(R.string.sure),
                new PasswordChangeListener(this, operatorCodeInput, nsrbm, oldPwd, newPwd, sureNewPwd, modifyPasswordDialog));
        modifyPasswordDialog.setCancelButton(getString(R.string.cancel));
    }

    @Override
    protected void onDestroy() {
        // Removes the entry that initViews added.
        app.removeActivity(LoginActivity.this);
        super.onDestroy();
    }

    /**
     * The progress dialog is kept in messageProgress so that whatever ends the load can dismiss
     * it. LoginInitThread gets this activity; errors are only logged.
     */
    private void loadMessages() {
        try {
            messageProgress = AppUtils.showProgressDialog(this, false, "正在加载消息，请稍后..");
            messageProgress.show();
            LoginInitThread loginInitThread = new LoginInitThread(this);
            loginInitThread.start();
        } catch (Exception e) {
            Log.d("_______", e.getMessage());
        }
    }

    /**
     * When fetchNotice returns entries, opens Login_Hint_Dialog for a result, passing the notice
     * title, content, creation time and id as extras. A missing key makes toString throw, which is
     * only logged.
     */
    final void showNotification() {
        try {
            Hashtable messageNotice = messageClient.fetchNotice();

            if (messageNotice.size() > 0) {
                Intent tab = new Intent(LoginActivity.this, Login_Hint_Dialog.class);
                // The extra key is spelled tile, so the receiving dialog must read that exact
                // text.
                tab.putExtra("tile", (messageNotice.get("n_title")).toString());
                tab.putExtra("content", (messageNotice.get("n_content")).toString());
                tab.putExtra("time", (messageNotice.get("n_create_time")).toString());
                tab.putExtra("toForm", (messageNotice.get("n_id")).toString());
                LoginActivity.this.startActivityForResult(tab, 0);
            }
        } catch (Exception e) {
            Log.d("_______", e.getMessage());
        }
    }

    /**
     * Converts the old single-server layout. When the old server key holds non-blank text, the old
     * user and password are copied under the new keys, the state is set to USE, the carrier is set
     * to the dianxin string, and the old keys are removed. With no old value nothing changes, and
     * exceptions are ignored.
     */
    private void migrateVpdnPrefs() {
        try {
            String vpdnServr = prefs.getString(VPDN_SERVER_KEY, "");
            vpdnServr = vpdnServr.trim();
            if (vpdnServr.length() > 0) {
                String vpdnUser = prefs.getString(VPDN_USER_NAME, "");
                String vpdnPswd = prefs.getString(VPDN_USER_PWD, "");

                prefsEditor.remove(VPDN_SERVER_KEY);
                prefsEditor.remove(VPDN_USER_NAME);
                prefsEditor.remove(VPDN_USER_PWD);
                prefsEditor.putString(VPDN_STATE_KEY, USE);
                prefsEditor.putString(VPDN_SELECT_KEY, getString(R.string.dianxin));
                prefsEditor.putString(VPDN_USER_NAME_KEY, vpdnUser);
                prefsEditor.putString(VPDN_PWD_KEY, vpdnPswd);
                prefsEditor.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every branch reads the same keys; only the defaults differ by carrier, and an unknown or
     * empty selection is treated as dianxin. Example: on a fresh install vpdnSelect is empty, so
     * the dianxin defaults are taken and written back, after which they count as stored values.
     */
    private void selectVpdnConfig() {
        try {
            // resolve the VPDN and server addresses for the selected carrier and store them;
            // stored addresses are used, the carrier's fixed ones are the defaults
            vpdnSelect = prefs.getString(VPDN_SELECT_KEY, "");

            if (vpdnSelect.equals(getString(R.string.yidong))) {
                vpdnState = prefs.getString(VPDN_STATE_KEY, USE);
                vpdnSelect = getString(R.string.yidong);
                vpdnIp = prefs.getString(VPDN_IP_KEY, "203.0.113.18");
                vpdnPort = prefs.getString(VPDN_PORT_KEY, "1701");
                serverInternalIp = prefs.getString(SERVER_INTERNAL_IP_KEY, "10.192.169.2");
                serverInternalPort = prefs.getString(SERVER_INTERNAL_PORT_KEY, "12366");
                serverIp = prefs.getString(SERVER_IP_KEY, "203.0.113.76");
                serverPort = prefs.getString(SERVER_PORT_KEY, "12366");
                vpdnUserName = prefs.getString(VPDN_USER_NAME_KEY, "");
                vpdnPwd = prefs.getString(VPDN_PWD_KEY, "");

            } else if (vpdnSelect.equals(getString(R.string.liantong))) {
                vpdnState = prefs.getString(VPDN_STATE_KEY, USE);
                vpdnSelect = getString(R.string.liantong);
                vpdnIp = prefs.getString(VPDN_IP_KEY, "203.0.113.111");
                vpdnPort = prefs.getString(VPDN_PORT_KEY, "1701");
                serverInternalIp = prefs.getString(SERVER_INTERNAL_IP_KEY, "203.0.113.76");
                serverInternalPort = prefs.getString(SERVER_INTERNAL_PORT_KEY, "12366");
                serverIp = prefs.getString(SERVER_IP_KEY, "203.0.113.76");
                serverPort = prefs.getString(SERVER_PORT_KEY, "12366");
                vpdnUserName = prefs.getString(VPDN_USER_NAME_KEY, "");
                vpdnPwd = prefs.getString(VPDN_PWD_KEY, "");
            } else {
                vpdnState = prefs.getString(VPDN_STATE_KEY, USE);
                vpdnSelect = getString(R.string.dianxin);
                vpdnIp = prefs.getString(VPDN_IP_KEY, "203.0.113.2");
                vpdnPort = prefs.getString(VPDN_PORT_KEY, "1701");
                serverInternalIp = prefs.getString(SERVER_INTERNAL_IP_KEY, "10.192.168.2");
                serverInternalPort = prefs.getString(SERVER_INTERNAL_PORT_KEY, "12366");
                serverIp = prefs.getString(SERVER_IP_KEY, "203.0.113.76");
                serverPort = prefs.getString(SERVER_PORT_KEY, "12366");
                vpdnUserName = prefs.getString(VPDN_USER_NAME_KEY, "");
                vpdnPwd = prefs.getString(VPDN_PWD_KEY, "");
            }

            // The VPDN user name and password are only read here and are not written back.
            prefsEditor.putString(VPDN_STATE_KEY, vpdnState);
            prefsEditor.putString(VPDN_SELECT_KEY, vpdnSelect);
            prefsEditor.putString(VPDN_IP_KEY, vpdnIp);
            prefsEditor.putString(VPDN_PORT_KEY, vpdnPort);
            prefsEditor.putString(SERVER_INTERNAL_IP_KEY, serverInternalIp);
            prefsEditor.putString(SERVER_INTERNAL_PORT_KEY, serverInternalPort);
            prefsEditor.putString(SERVER_IP_KEY, serverIp);
            prefsEditor.putString(SERVER_PORT_KEY, serverPort);
            prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Verification runs on SmsLoginThread with the entered code. Only errors from creating or
     * starting the thread are caught here.
     */
    void sendSmsCode(String messageCode) {
        try {
            SmsLoginThread smsLoginThread = new SmsLoginThread(this, messageCode);
            smsLoginThread.start();
        } catch (Exception e) {
            DialogUtils.showExceptionDialog(this, "110006", "发送验证码失败", e);
        }
    }

}
