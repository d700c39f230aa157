package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;

import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.stubs.host.AppHost;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the settings tests share: log in as a seed operator, open a screen, wait, read the latest dialog. */
abstract class SettingsSteps extends ShellSteps {
    static final String SUPERVISOR = "370102100088";
    static final String SUPERVISOR_PASSWORD = "admin1234";

    /** Logs in on the login screen in test-server mode; done once Home is asked for (the downloads are in). */
    void loginAs(String user, String password) throws Exception {
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // screens asked for before this login
        }
        pressLogin(login, user, password);
        assertNotNull(waitForStart(login, HomeActivity.class, 20000));
        shadowOf(login).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        assertTrue(AppHost.idleUntil(done, 15000));
    }

    /** Title and message of the latest dialog ("null" when there is none). */
    static String title() {
        AlertDialog d = lastDialog();
        return d == null ? "null" : String.valueOf(shadowOf(d).getTitle());
    }

    static String message() {
        AlertDialog d = lastDialog();
        return d == null ? "null" : String.valueOf(shadowOf(d).getMessage());
    }

    static int count(InvoiceDao dao, String table) {
        try (Cursor c = dao.queryRows(table, null, null, null, null)) {
            return c.getCount();
        }
    }
}
