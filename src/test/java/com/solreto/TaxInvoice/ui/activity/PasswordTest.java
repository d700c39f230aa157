/*
 * Calls InvoiceApi directly and through two password screens, against the stub server. The first
 * test enrols the operator by SMS and stores the alias and certificate the verification returns.
 * It logs in, shows a signed request altered after signing is rejected, and changes the password
 * in PasswordModifyActivity with that session set in AppContext. The second test changes the
 * password through the login screen's dialog once its local checks pass. Both tests end by
 * showing, with loginWith, that the old password now fails and the new one works.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.TaxRequest;
import com.solreto.invoice.TcpClient;
import com.solreto.invoice.model.result.ServiceResult;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS enrolment and signed requests, and both ways of changing the login password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ShellSteps {
    private static final String TAXPAYER = "370102100088";
    private static final String NEW_PASSWORD = "newpass123";

    /**
     * Builds a fresh config aimed at the stub server's TCP port, with only operator and password
     * set.
     */
    private ClientConfig session(String password) {
        ClientConfig cfg = new ClientConfig();
        cfg.setServerIp("127.0.0.1");
        cfg.setServerPort(server.getTcpPort());
        cfg.setOperatorCode(USER);
        cfg.setUserPassword(password);
        return cfg;
    }

    /** The outcome of a login (55103) of this session with this password. */
    private static String loginWith(ClientConfig cfg, String password) {
        // Overwrites the password on the given config before logging in.
        cfg.setUserPassword(password);
        ServiceResult result = new ServiceResult();
        new InvoiceApi().login(cfg, result);
        // Success becomes "ok" and any failure becomes the server's message, so tests compare one
        // string.
        return "ok".equals(result.status) ? "ok" : result.message;
    }

    @Test
    public void enrolledOperatorSignsRequestsAndChangesPasswordInApp() throws Exception {
        // forceReconnect is static, so it outlives a test; each test sets it to the value it
        // needs.
        AppState.forceReconnect = false;
        InvoiceApi api = new InvoiceApi();
        ClientConfig cfg = session(PASSWORD);
        ServiceResult sent = new ServiceResult();
        api.sendSmsCode(cfg, sent, USER, "");
        assertEquals("ok", sent.status);
        ServiceResult wrong = new ServiceResult();
        // Picks whichever of two codes differs from the one the server sent, so the code is wrong
        // in every case.
        api.verifySmsCode(cfg, wrong, USER, "", "000000".equals(server.getSmsCode(USER)) ? "111111" : "000000");
        assertEquals("验证码错误", wrong.message);
        // The reply holds alias and certificate separated by |@@|; split takes a regular
        // expression, so the pipes are escaped.
        String[] issued = api.verifySmsCode(cfg, new ServiceResult(), USER, "", server.getSmsCode(USER)).split("\\|@@\\|");
        cfg.setSubjectAlias(issued[0]);
        cfg.setSignCert(issued[1]);

        ServiceResult login = new ServiceResult();
        // login returns the very config it was given.
        assertSame(cfg, api.login(cfg, login));
        assertEquals("ok", login.status);
        String signed = TaxRequest.buildSignedRequest(cfg, 55103, new String[] { "as_userid:" + USER, "as_pwd:" + PASSWORD });
        // Swapping vpnid in the text after signing makes the server report that the CA signature
        // check failed.
        String tampered = TcpClient.sendRequest("127.0.0.1", server.getTcpPort(), signed.replace("vpnid:testid", "vpnid:other"));
        assertTrue(tampered, tampered.contains("未通过CA签名验证"));

        // in the app: the old password is checked against the login password, then a signed 37013
        AppContext.clientConfig = cfg;
        PasswordModifyActivity menu = Robolectric.buildActivity(PasswordModifyActivity.class).setup().get();
        menu.findViewById(R.id.btn_modify_login_password).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        LoginPasswordModifyActivity screen = Robolectric.buildActivity(LoginPasswordModifyActivity.class, open).setup().get();
        // A wrong old password is refused with a toast read without waiting, so it is checked
        // before any request.
        screen.sourcePwdInput.setText("not-the-password");
        screen.newPwdInput.setText(NEW_PASSWORD);
        screen.repeatPwdInput.setText(NEW_PASSWORD);
        screen.findViewById(R.id.btn_modify_login_password_determine).performClick();
        assertEquals(screen.getString(R.string.alert_message_source_password_failure), lastToast());
        screen.sourcePwdInput.setText(PASSWORD);
        screen.findViewById(R.id.btn_modify_login_password_determine).performClick();
        String done = screen.getString(R.string.alert_message_modify_password_success);
        assertTrue(AppHost.idleUntil(() -> done.equals(lastToast()), 10000));
        // The screen writes the new password into the shared config, so later requests use it.
        assertEquals(NEW_PASSWORD, cfg.getUserPassword());
        // The server now refuses the old password and accepts the new one.
        assertEquals("密码错误", loginWith(cfg, PASSWORD));
        assertEquals("ok", loginWith(cfg, NEW_PASSWORD));
    }

    @Test
    public void loginScreenDialogChangesPasswordUnsigned() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.rdo_updatePwd).performClick();
        // The update-password radio opens a dialog, taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_kpybm)).setText(USER);
        ((EditText) dialog.findViewById(R.id.et_nsrbm)).setText(TAXPAYER);
        ((EditText) dialog.findViewById(R.id.et_old_pwd)).setText(PASSWORD);
        ((EditText) dialog.findViewById(R.id.et_new_pwd)).setText("short");
        ((EditText) dialog.findViewById(R.id.et_sure_new_pwd)).setText("short");
        dialog.findViewById(R.id.bt_dialog_footer_ok).performClick();
        // The dialog checks length first (at least 8), then that both entries match, each with its
        // own toast.
        assertEquals("密码长度不能小于8位", lastToast());
        ((EditText) dialog.findViewById(R.id.et_new_pwd)).setText(NEW_PASSWORD);
        ((EditText) dialog.findViewById(R.id.et_sure_new_pwd)).setText(NEW_PASSWORD + "x");
        dialog.findViewById(R.id.bt_dialog_footer_ok).performClick();
        assertEquals("两次密码不一致，请重新输入", lastToast());

        ((EditText) dialog.findViewById(R.id.et_sure_new_pwd)).setText(NEW_PASSWORD);
        dialog.findViewById(R.id.bt_dialog_footer_ok).performClick();
        assertTrue(AppHost.idleUntil(() -> "密码修改成功".equals(lastToast()), 10000));
        AppState.forceReconnect = true; // test mode: unsigned
        // A fresh session per password keeps the two logins independent.
        assertEquals("密码错误", loginWith(session(PASSWORD), PASSWORD));
        assertEquals("ok", loginWith(session(NEW_PASSWORD), NEW_PASSWORD));
    }
}
