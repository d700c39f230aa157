package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.stubs.host.AppHost;
import com.solreto.stubs.tax.TaxServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the shell's tests share: the stand-in server around each test, opening Login, logging in. */
abstract class ShellSteps {
    static final String USER = "370102100088001";
    static final String PASSWORD = "shop12345";

    Application app;
    TaxServer server;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.start(app);
    }

    @After
    public void stopHost() {
        AppHost.stopServices();
        server.stop();
    }

    LoginActivity openLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.idleUntil(() -> login.messageProgress == null || !login.messageProgress.isShowing(), 10000);
        return login;
    }

    /** Types the operator and password and presses Login. */
    static void pressLogin(LoginActivity login, String user, String password) {
        login.userNameInput.setText(user);
        login.userPwdInput.setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The next activity the screen started, once it is the given one (null if none came). */
    static Intent waitForStart(Activity from, Class<?> target, long ms) throws Exception {
        Intent[] started = new Intent[1];
        AppHost.idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(target.getName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            started[0] = next;
            return next != null;
        }, ms);
        return started[0];
    }

    /** Logs in in test-server mode and opens Home as the login screen asks. */
    HomeActivity loginToHome() throws Exception {
        return loginToHome(USER, PASSWORD);
    }

    HomeActivity loginToHome(String user, String password) throws Exception {
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        pressLogin(login, user, password);
        Intent home = waitForStart(login, HomeActivity.class, 20000);
        assertTrue(home != null);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) { // a plain text toast, as the message service shows
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    static AlertDialog lastDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog (the dialog runs its listener on the main looper). */
    static void press(int button) {
        lastDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
