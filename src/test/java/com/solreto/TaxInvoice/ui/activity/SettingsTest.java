/*
 * Checks the settings screen against the test server: which buttons each login sees, the version
 * check with its download and install intent, exit, clear cache, the help and about pages, and
 * feedback sent from the login screen. Most tests edit a row in the server's state, log in through
 * loginAs so the session data is downloaded, open the screen with open, click, and poll with
 * waitFor for a toast, dialog, preference or file. Dialog buttons go through press, which idles
 * the main looper so their listeners have run before the next assertion.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.service.AutoUpdateVersionService;
import com.solreto.TaxInvoice.service.UpdateManager;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen by role, the update check and download, clear cache, help and about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsSteps {

    @Test
    public void buttonsShowByRole() throws Exception {
        // The server's taxpayer row is edited in place before the login, so the login's download
        // carries the changed value.
        server.getState().find("taxpayer", 0, SUPERVISOR)[12] = "1"; // a 双定户
        loginAs(SUPERVISOR, SUPERVISOR_PASSWORD);
        SystemSettingActivity s = open(SystemSettingActivity.class);
        assertShown(s, true, R.id.btn_system_setting_personnel, R.id.btn_system_setting_number, R.id.btn_system_setting_competence,
                R.id.btn_system_setting_month_money_allocation, R.id.btn_system_setting_shenqingchaodinge);
        assertShown(s, false, R.id.btn_system_setting_invoiceRed, R.id.btn_system_setting_number_rallback,
                R.id.btn_system_setting_competence_rallback, R.id.btn_system_setting_month_money_rallback);
        s.findViewById(R.id.btn_system_setting_personnel).performClick();
        // A shown button must also work: clicking it has to start its screen, checked by the class
        // name of the next started intent.
        assertEquals(MaintenancePersonnelActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // The value is reset before the clerk logs in, so the second half checks the clerk's
        // buttons with column 12 at "0".
        server.getState().find("taxpayer", 0, SUPERVISOR)[12] = "0";
        loginAs(USER, PASSWORD);
        s = open(SystemSettingActivity.class);
        assertShown(s, true, R.id.btn_system_setting_number_rallback, R.id.btn_system_setting_competence_rallback,
                R.id.btn_system_setting_invoiceRed);
        assertShown(s, false, R.id.btn_system_setting_personnel, R.id.btn_system_setting_number, R.id.btn_system_setting_competence,
                R.id.btn_system_setting_month_money_allocation, R.id.btn_system_setting_month_money_rallback);
        s.findViewById(R.id.btn_system_setting_invoiceRed).performClick();
        assertEquals(InvoiceRedActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsFoundAndDownloaded() throws Exception {
        String[] version = server.getState().find("sysvar", 1, "AndroidVersion");
        version[2] = "1.3"; // the installed version: nothing newer
        loginAs(USER, PASSWORD);
        SystemSettingActivity same = open(SystemSettingActivity.class);
        same.findViewById(R.id.btn_system_setting_check_new).performClick();
        // waitFor polls for up to 15 s through AppHost.idleUntil, as the check's answer does not
        // arrive within the click.
        waitFor(() -> same.getString(R.string.update_version_find_no_version).equals(lastToast()));

        version[2] = "1.4";
        loginAs(USER, PASSWORD);
        SystemSettingActivity s = open(SystemSettingActivity.class);
        s.findViewById(R.id.btn_system_setting_check_new).performClick();
        waitFor(() -> "软件更新".equals(title()));
        press(AlertDialog.BUTTON_POSITIVE);
        // The flag is true as soon as the dialog is confirmed.
        assertTrue(s.getUserPrefs().getBoolean("isUpdate", false));
        File apk = new File(AutoUpdateVersionService.savePath, "autoRelease.apk");
        // The default true means a missing key keeps the wait going; only an explicit false, which
        // marks the end of the download, ends it.
        waitFor(() -> !s.getUserPrefs().getBoolean("isUpdate", true));
        assertEquals(20480, apk.length());
        Intent install = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1).contentIntent).getSavedIntent();
        assertEquals("file://" + apk, install.getDataString());

        // while a download runs, a second check only says so
        s.getUserPrefsEditor().putBoolean("isUpdate", true).commit();
        s.findViewById(R.id.btn_system_setting_check_new).performClick();
        AppHost.idleFor(200);
        assertEquals(s.getString(R.string.msg_system_setting_update_going), lastToast());
    }

    @Test
    public void exitEndsTheSession() throws Exception {
        loginAs(USER, PASSWORD);
        SystemSettingActivity s = open(SystemSettingActivity.class);
        s.findViewById(R.id.btn_system_setting_exit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
        assertNull(AppContext.getClientConfig());
        // The login screen is started from the application, so the start is read from the
        // application's shadow, not the activity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOnHomeDownloadsAndInstalls() throws Exception {
        // Setting this sysvar value to "1" makes Home itself raise the update dialog right after
        // login, and the dialog must not be cancelable.
        server.getState().find("sysvar", 1, "AndroidEnforceVerUpdate")[2] = "1";
        HomeActivity home = loginToHome();
        waitFor(() -> "软件更新".equals(title()));
        assertFalse(shadowOf(lastDialog()).isCancelable());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent[] install = new Intent[1];
        // Each poll takes the next started intent into install[0] and stops only on an ACTION_VIEW
        // one; the one-element array lets the lambda store it.
        waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("file://" + UpdateManager.storagePath + "updateRelease.apk", install[0].getDataString());
        assertEquals(20480, new File(UpdateManager.storagePath, "updateRelease.apk").length());
        assertTrue(home.isFinishing());
    }

    @Test
    public void clearCacheEmptiesPrefsTablesAndDownloads() throws Exception {
        loginAs(USER, PASSWORD);
        InvoiceDao dao = new InvoiceDao(app);
        // Waiting for the polled message first keeps it from landing after the clear and leaving a
        // row behind.
        waitFor(() -> count(dao, "message") == 1); // the message the polling service fetched at login
        ContentValues invoice = new ContentValues();
        invoice.put("tk_daima", "137011560101");
        dao.insertRow(invoice, "fapiaotiankai");
        ContentValues item = new ContentValues();
        item.put("pm_daima", "137011560101");
        dao.insertRow(item, "fapiaotiankai_pinmu_info");
        File download = new File(UpdateManager.storagePath, "updateRelease.apk");
        // The folder is created first, since writing the empty file fails if the storage path does
        // not exist yet.
        download.getParentFile().mkdirs();
        new FileOutputStream(download).close();

        SystemSettingActivity s = open(SystemSettingActivity.class);
        s.findViewById(R.id.btn_system_setting_clear_cache).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("清除成功!", lastToast());
        // The three counts are summed, so any table left with a row fails, for example 0 + 1 + 0 =
        // 1.
        assertEquals(0, count(dao, "message") + count(dao, "fapiaotiankai") + count(dao, "fapiaotiankai_pinmu_info"));
        assertTrue(s.getUserPrefs().getAll().isEmpty());
        assertFalse(download.exists());
    }

    @Test
    public void helpAndAboutShowTheirPages() throws Exception {
        loginAs(USER, PASSWORD);
        SystemSettingActivity s = open(SystemSettingActivity.class);
        String[][] pages = { { "系统帮助", "help.html" }, { "关于软件", "about.html" } };
        int[] buttons = { R.id.btn_system_setting_help, R.id.btn_system_setting_about };
        // Each pass clicks one button, builds the help screen from the intent it started, and
        // checks its title bar and the asset URL its WebView loaded.
        for (int i = 0; i < 2; i++) {
            s.findViewById(buttons[i]).performClick();
            SystemHelpActivity help = Robolectric.buildActivity(SystemHelpActivity.class,
                    shadowOf(s).getNextStartedActivity()).setup().get();
            assertEquals(pages[i][0], ((TextView) help.findViewById(R.id.tv_common_titlebar_title)).getText().toString());
            WebView page = help.findViewById(R.id.wv_system_help_content);
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf(page).getLastLoadedUrl());
            // The asset itself must contain its title text, so the page shown matches its button
            // and not only the URL.
            try (InputStream in = app.getAssets().open(pages[i][1])) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pages[i][0]));
            }
        }
    }

    @Test
    public void feedbackIsSentAndEmptyNameRefused() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.rad_TopOpinion).performClick();
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        f.telInput.setText("13800000009");
        f.msgInput.setText("希望增加按月统计");
        f.findViewById(R.id.btn_ok).performClick();
        // No name is typed yet, so the form is refused with a dialog before anything is sent.
        assertEquals("姓名不能为空！", message());

        f.nameInput.setText("张三");
        f.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "意见已发送,感谢您宝贵的意见！".equals(message()));
        assertEquals("", f.nameInput.getText().toString());
        // Exactly one stored row shows that the refused attempt sent nothing; column 1 holds name,
        // phone and message joined by "\r\n".
        assertEquals(1, server.getState().rows("feedback").size());
        assertEquals("张三\r\n13800000009\r\n希望增加按月统计", server.getState().rows("feedback").get(0)[1]);

        // Port 1 on the loopback address has nothing listening, so the send fails and the failure
        // message is shown.
        com.solreto.invoice.TaxRequest.interfaceUrl = "http://127.0.0.1:1/interface/index"; // nobody answers
        f.nameInput.setText("张三");
        f.telInput.setText("13800000009");
        f.msgInput.setText("希望增加按月统计");
        f.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "意见没有发送成功，请重新提交！谢谢！".equals(message()));
    }

    static void assertShown(SystemSettingActivity s, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name is the assertion message, so a failure names the button that
            // was wrongly shown or hidden.
            assertEquals(s.getResources().getResourceEntryName(id), shown, s.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
