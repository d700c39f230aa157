/*
 * Covers four ways out in one test: Back on Home, the exit button in Settings, the exception
 * dialog on Login, and Back on Login. Each asks through an alert dialog and finishes its screen
 * after the positive button. The Settings exit also clears the client config and starts Login. A
 * private shadowOf overload returns the alert-dialog shadow.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Leaving from Home, Settings and Login, and the session-expired dialog closing every screen. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends ShellSteps {

    @Test
    public void exitFromHomeSettingsLoginAndSessionExpiry() throws Exception {
        HomeActivity home = loginToHome();
        // A full back press, down then up, goes through dispatchKeyEvent.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing()); // the dialog asks first
        assertEquals("确定要退出程序吗？", shadowOf(lastDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());

        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_system_setting_exit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        assertNull(AppContext.getClientConfig());
        // Login is started on the application, so the next started activity is read from the
        // application's shadow, not from settings.
        assertEquals(LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = openLogin();
        // The exception dialog cannot be cancelled, so its positive button is the one way out, and
        // it finishes Login.
        DialogUtils.showExceptionDialog(login, "110001", "test", new Exception());
        assertTrue(!shadowOf(lastDialog()).isCancelable());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());

        LoginActivity again = openLogin();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    /**
     * The body calls the Robolectric method by its full name; an unqualified call would resolve to
     * this overload and recurse.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
