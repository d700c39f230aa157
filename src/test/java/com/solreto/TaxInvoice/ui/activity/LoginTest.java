/*
 * Exercises the login screen against the stub server in two modes. With the test checkbox on, a
 * login fills AppContext with operator, code, note, account, settings, permission and
 * system-variable records and keeps no loginTable row. Without the user's number segment on the
 * server, the download fails with the server's message and Login stays open. Without the checkbox,
 * the first login leads to SMS enrolment, which stores a certificate. The second login opens Home
 * and stores one loginTable row for the user.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (55103, then the six downloads) in test-server mode and in carrier mode without the VPDN. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShellSteps {

    @Test
    public void testServerLoginFillsSessionAndOpensHome() throws Exception {
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        // A blank user name is refused at once, before any request.
        pressLogin(login, " ", PASSWORD);
        assertEquals("用户名和密码不能为空", lastToast());

        pressLogin(login, USER, "wrong-password");
        // A wrong password has to be answered by the server, so the toast is awaited.
        assertTrue(AppHost.idleUntil(() -> "密码错误".equals(lastToast()), 10000));

        pressLogin(login, USER, PASSWORD);
        assertNotNull(waitForStart(login, HomeActivity.class, 20000));
        assertEquals("李开票", AppContext.getClientConfig().getOperatorName());
        assertEquals(2, AppContext.getCodeRecords().length);
        assertEquals(2, AppContext.getNoteRecords().length);
        assertTrue(AppContext.getAccountRecords().length > 0);
        assertTrue(AppContext.settingsRecords.length > 0);
        assertNotNull(AppContext.getCachePermissions());
        assertNotNull(AppContext.getSystemVariables().get("AndroidVersion"));
        InvoiceDao dao = new InvoiceDao(app);
        try (Cursor stored = dao.queryRows(DbConstants.loginTable, null, null, null, null)) {
            assertEquals(0, stored.getCount()); // test mode keeps nothing locally
        }
        dao.close();
    }

    @Test
    public void failedDownloadShowsServerMessageAndStaysOnLogin() throws Exception {
        // Removes every segment row whose field 5 equals the user before Login starts, so the
        // download after login finds no segment.
        server.getState().rows("segment").removeIf(segment -> segment[5].equals(USER));
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        pressLogin(login, USER, PASSWORD);
        assertTrue(AppHost.idleUntil(() -> "当前开票员未被分配有效的发票号段！".equals(String.valueOf(shadowOf(lastDialog()).getMessage())), 20000));
        assertFalse(login.loginProgress.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void carrierLoginWithoutVpdnEnrolsBySmsThenOpensHome() throws Exception {
        LoginActivity login = openLogin();
        pressLogin(login, USER, PASSWORD);
        // The enrolment prompt is recognised as the dialog that has a positive button and a
        // message naming the user.
        assertTrue(AppHost.idleUntil(() -> lastDialog().getButton(AlertDialog.BUTTON_POSITIVE) != null
                && shadowOf(lastDialog()).getMessage().toString().contains(USER), 10000));
        press(AlertDialog.BUTTON_POSITIVE); // send the SMS code (94005)
        assertTrue(AppHost.idleUntil(() -> login.inputDialog != null && login.inputDialog.getDialog().isShowing(), 10000));
        ((EditText) login.inputDialog.getDialog().findViewById(R.id.et_message)).setText(server.getSmsCode(USER));
        login.inputDialog.getDialog().findViewById(R.id.bt_dialog_footer_ok).performClick(); // 94006
        assertTrue(AppHost.idleUntil(() -> !login.inputDialog.getDialog().isShowing(), 10000));
        // A non-empty Signcert in user_config shows the verification stored the issued
        // certificate.
        assertFalse(app.getSharedPreferences("user_config", Context.MODE_PRIVATE).getString("Signcert", "").isEmpty());
        // Dismisses the dialog left after enrolment before logging in again.
        press(AlertDialog.BUTTON_POSITIVE);

        // The second login of the same user goes on to Home and is stored in loginTable.
        pressLogin(login, USER, PASSWORD);
        Intent home = waitForStart(login, HomeActivity.class, 20000);
        assertNotNull(home);
        InvoiceDao dao = new InvoiceDao(app);
        try (Cursor stored = dao.queryRows(DbConstants.loginTable, "Nsr_userID=?", new String[]{USER}, null, null)) {
            assertEquals(1, stored.getCount());
        }
        dao.close();
    }
}
