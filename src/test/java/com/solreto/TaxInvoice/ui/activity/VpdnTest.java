/*
 * Logs in through the login screen in carrier mode over a VPDN to a VpdnPeer on the loopback
 * address, with VpnHost shadowing the VPN service and tun builder. Before each test the peer
 * starts on a free port and the VPDN account pointing at it is saved in the "user_config"
 * preferences; after each, the VPN is stopped, the peer closed and the static connection flag and
 * session cleared. The tests follow the session through the peer's counters (sessions, echo
 * replies, hellos, stops, last user, stored password), AppState.isVpdnConnected, the tun values
 * VpnHost records, and the toasts and dialogs the app shows.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.invoice.ClientConfig;
import com.solreto.stubs.host.AppHost;
import com.solreto.stubs.host.VpnHost;
import com.solreto.stubs.vpdn.VpdnPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carrier-mode login over the VPDN to the stand-in peer (VpdnPeer) and the host's tun (VpnHost). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnHost.TunVpnService.class, VpnHost.TunBuilder.class})
public class VpdnTest extends ShellSteps {
    static final String VPDN_USER = "shop01@vpdn", VPDN_PASS = "vpdn1234";

    private VpdnPeer peer;
    private int port;

    @Before
    public void startPeer() throws Exception {
        peer = new VpdnPeer();
        // Port 0 lets the system pick a free port; start returns it, and vpdnAccount must run
        // after this line because it saves the port field.
        port = peer.start("127.0.0.1", 0);
        VpnHost.allowVpn();
        vpdnAccount(VPDN_USER, VPDN_PASS);
    }

    @After
    public void stopPeer() throws Exception {
        ((MyApplication) app).stopVpn();
        AppHost.idleFor(300);
        peer.close();
        // These are statics, so they are reset for the next test to start with no VPDN and no
        // session.
        AppState.isVpdnConnected = false;
        AppContext.clientConfig = null;
    }

    /** A new user logs in over the VPDN, the session stays up over Hello, and Home's exit stops it. */
    @Test
    public void newUserLogsInOverTheVpdnStaysUpOverHelloAndHomeExitStopsIt() throws Exception {
        LoginActivity login = openLogin();
        pressLogin(login, USER, PASSWORD);
        // The dialog naming the user is the first answer for a new user, and it appears only once
        // the VPDN is up.
        assertTrue(AppHost.idleUntil(() -> AppState.isVpdnConnected && lastDialog() != null
                && shadowOf(lastDialog()).getMessage().toString().contains(USER), 10000));
        // VpnHost records the address and DNS server the client put on the tun.
        assertEquals("[10.64.0.2/32]", VpnHost.tunAddresses);
        assertEquals("[172.16.0.53]", VpnHost.tunDns);
        press(AlertDialog.BUTTON_POSITIVE); // SMS enrolment of the new user (94005, 94006)
        assertTrue(AppHost.idleUntil(() -> login.inputDialog != null && login.inputDialog.getDialog().isShowing(), 10000));
        ((EditText) login.inputDialog.getDialog().findViewById(R.id.et_message)).setText(server.getSmsCode(USER));
        login.inputDialog.getDialog().findViewById(R.id.bt_dialog_footer_ok).performClick();
        assertTrue(AppHost.idleUntil(() -> !login.inputDialog.getDialog().isShowing(), 10000));
        press(AlertDialog.BUTTON_POSITIVE);
        // The second login, after enrolment, is the one that reaches Home.
        pressLogin(login, USER, PASSWORD);
        Intent home = waitForStart(login, HomeActivity.class, 20000);
        assertNotNull(home);
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup();

        peer.echoRequest();
        assertTrue(AppHost.idleUntil(() -> peer.echoRepliesSeen() == 1 && peer.hellosSeen() > 0, 15000));
        // One session over two logins shows the second login reused the VPDN opened by the first,
        // and no stop has been seen yet.
        assertEquals(1, peer.sessionsOpened());
        assertEquals(0, peer.stopsSeen());

        // Back on Home raises the exit dialog; Home is then driven through pause, stop and destroy
        // before the wait for the peer's stop.
        homeScreen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(homeScreen.get().isFinishing());
        homeScreen.pause().stop().destroy();
        assertTrue(AppHost.idleUntil(() -> peer.stopsSeen() == 1, 10000));
        assertFalse(AppState.isVpdnConnected);
    }

    /** Wi-Fi turned off ends the VPDN session and shows the code's dialog. */
    @Test
    public void wifiOffEndsTheVpdn() throws Exception {
        pressLogin(openLogin(), USER, PASSWORD);
        assertTrue(AppHost.idleUntil(() -> AppState.isVpdnConnected, 15000));
        // The broadcast reports Wi-Fi as disabled, as the system would when it is switched off.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertTrue(AppHost.idleUntil(() -> peer.stopsSeen() == 1, 10000));
        assertFalse(AppState.isVpdnConnected);
        assertEquals("VPDN连接已断开，请重新使用VPDN登录", shadowOf(lastDialog()).getMessage().toString());
    }

    /** The VPDN settings screen saves the account, and the next login connects with it. */
    @Test
    public void vpdnSettingsAreSavedAndUsedAtTheNextLogin() throws Exception {
        // The saved account is blanked, so only the settings screen can supply the user the peer
        // later sees.
        vpdnAccount("", "");
        loggedIn();
        VpdnSettingActivity setting = Robolectric.buildActivity(VpdnSettingActivity.class).setup().get();
        setting.typeView.performClick();
        setting.typeListView.performItemClick(null, 1, 1); // 使用
        setting.addressView.performClick();
        setting.serviceListView.performItemClick(null, 2, 2); // 电信
        setting.usernameField.setText("shop02@vpdn");
        setting.passwordField.setText("vpdn5678");
        setting.findViewById(R.id.btn_vpdn_setting_determine).performClick();
        // toasts() is used instead of lastToast because several toasts can show during the save.
        assertTrue(toasts().contains(setting.getString(R.string.msg_vpdn_save_success)));

        pressLogin(openLogin(), USER, PASSWORD);
        assertTrue(AppHost.idleUntil(() -> AppState.isVpdnConnected, 15000));
        // The peer's last user proves the login used the account the settings screen saved.
        assertEquals("shop02@vpdn", peer.lastUser());
    }

    /** The VPDN password is changed through the password service; the old one then fails. */
    @Test
    public void vpdnPasswordIsChangedAndTheOldOneThenFails() throws Exception {
        passwordService();
        LoginActivity login = openLogin();
        pressLogin(login, USER, PASSWORD);
        assertTrue(AppHost.idleUntil(() -> AppState.isVpdnConnected, 15000));
        loggedIn();
        // The controller is kept so the screen can be driven to destroy before the next login.
        ActivityController<VpdnPasswordModifyActivity> controller = Robolectric.buildActivity(VpdnPasswordModifyActivity.class).setup();
        VpdnPasswordModifyActivity screen = controller.get();
        screen.vpdnNameField.setText(VPDN_USER);
        screen.sourcePasswordField.setText(VPDN_PASS);
        screen.newPasswordField.setText("vpdn4321");
        screen.repeatPasswordField.setText("vpdn4321");
        screen.findViewById(R.id.btn_modify_vpdn_password_determine).performClick();
        assertTrue(AppHost.idleUntil(() -> toasts().contains(screen.getString(R.string.common_error_msg_opertion_success)), 15000));
        assertEquals("vpdn4321", peer.passwordOf(VPDN_USER));
        assertTrue(AppHost.idleUntil(() -> peer.stopsSeen() == 1, 10000)); // the session is refreshed after the change

        screen.findViewById(R.id.btn_title_left).performClick(); // back to the login screen
        controller.pause().stop().destroy();
        // The login still offers the saved old password, which the peer no longer accepts, so the
        // refusal shows as a toast.
        pressLogin(login, USER, PASSWORD);
        assertTrue(AppHost.idleUntil(() -> toasts().contains("VPDN用户名或密码错误"), 15000));
    }

    /** Refusals when changing the VPDN password: no VPDN up, a new password under 6 characters, a wrong old password (the service answers 1). */
    @Test
    public void vpdnPasswordChangeRefusals() throws Exception {
        passwordService();
        loggedIn();
        // The login screen is opened but not used yet, so the first attempt runs with no VPDN up.
        LoginActivity login = openLogin();
        VpdnPasswordModifyActivity screen = Robolectric.buildActivity(VpdnPasswordModifyActivity.class).setup().get();
        screen.vpdnNameField.setText(VPDN_USER);
        screen.sourcePasswordField.setText("not-the-one");
        screen.newPasswordField.setText("vpdn4321");
        screen.repeatPasswordField.setText("vpdn4321");
        screen.findViewById(R.id.btn_modify_vpdn_password_determine).performClick();
        assertTrue(toasts().contains(screen.getString(R.string.msg_modify_vpdn_no_connection)));

        pressLogin(login, USER, PASSWORD);
        assertTrue(AppHost.idleUntil(() -> AppState.isVpdnConnected, 15000));
        // "vpdn4" has 5 characters, under the minimum of 6, so it is refused before anything is
        // sent.
        screen.newPasswordField.setText("vpdn4");
        screen.findViewById(R.id.btn_modify_vpdn_password_determine).performClick();
        assertTrue(toasts().contains("VPDN密码长度不能小于6位"));
        // With a valid length, the wrong old password "not-the-one" reaches the service and is
        // refused, leaving the peer's password unchanged.
        screen.newPasswordField.setText("vpdn4321");
        screen.findViewById(R.id.btn_modify_vpdn_password_determine).performClick();
        assertTrue(AppHost.idleUntil(() -> toasts().contains(screen.getString(R.string.alert_message_source_password_failure)), 15000));
        assertEquals(VPDN_PASS, peer.passwordOf(VPDN_USER));
    }

    /** The peer's password service on the port the client uses; waits while another run holds it. */
    private void passwordService() throws Exception {
        // A BindException means another run holds UDP port 5000; each retry waits 100 ms, and the
        // assertion fails once i reaches 300, about 30 s.
        for (int i = 0; ; i++) {
            try {
                peer.startPasswordService("127.0.0.1", 5000);
                return;
            } catch (java.net.BindException e) {
                assertTrue("UDP port 5000 stays taken", i < 300);
                Thread.sleep(100);
            }
        }
    }

    /** The VPDN account as the network settings dialog saves it, with the carrier 电信 and the peer as its server. */
    private void vpdnAccount(String user, String password) {
        // commit() writes synchronously, so the account is stored before any login reads it.
        app.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putString("VDPN_STATE", "使用").putString("VPDN_SELECT", "电信")
                .putString("VPDN_IP", "127.0.0.1").putString("VPDN_PORT", String.valueOf(port))
                .putString("VPDN_USERNAME", user).putString("VPDN_PWD", password).commit();
    }

    /** The session of a logged-in clerk, where the login has not left one. */
    private static void loggedIn() {
        // Each part is filled only when missing, so values left by a real login are kept.
        if (AppContext.clientConfig == null) {
            AppContext.clientConfig = new ClientConfig();
        }
        if (AppContext.clientConfig.getTaxOfficeCode() == null) {
            AppContext.clientConfig.setTaxOfficeCode(USER);
        }
        if (AppContext.clientConfig.getOperatorCode() == null) {
            AppContext.clientConfig.setOperatorCode(USER);
        }
    }

    private List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            // Only toasts with a custom view are read; plain text toasts have no view and are
            // skipped.
            if (t.getView() != null) {
                texts.add(((TextView) t.getView().findViewById(R.id.tv_toast_text)).getText().toString());
            }
        }
        return texts;
    }
}
