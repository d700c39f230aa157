package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.stubs.host.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the administration tests share: log in as a seed operator, open a screen, work its dialogs and popups. */
abstract class AdminSteps extends ShellSteps {
    static final String SUPERVISOR = "370102100088";
    static final String SUPERVISOR_PASSWORD = "admin1234";
    static final String SHOP2 = "370102100088002";
    static final String SHOP2_PASSWORD = "shop67890";
    /** The seed's 双定户 (a taxpayer on fixed quotas): its supervisor and shops. */
    static final String FIXED_SUPERVISOR = "370102200066";
    static final String FIXED_SUPERVISOR_PASSWORD = "admin5678";
    static final String FIXED_SHOP1 = "370102200066001";
    static final String FIXED_SHOP2 = "370102200066002";
    static final String FIXED_SHOP2_PASSWORD = "shop13579";

    /** Logs in on the login screen in test-server mode; done once Home is asked for (the downloads are in). */
    void loginAs(String user, String password) throws Exception {
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        pressLogin(login, user, password);
        assertNotNull(waitForStart(login, HomeActivity.class, 20000));
        shadowOf(login).getNextStartedActivity();
    }

    /**
     * Opens the screen and shows it once its first load is in: the screens fill their lists on a
     * worker thread, and a list laid out in between would not match its adapter yet.
     */
    static <T extends Activity> T open(Class<T> screen, Predicate<T> loaded) throws Exception {
        return open(screen, null, loaded);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent, Predicate<T> loaded) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        T activity = controller.get();
        waitFor(() -> loaded.test(activity));
        settle();
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Taps the settings screen's button, which the logged-in operator must see, and opens the screen it starts. */
    static <T extends Activity> T openFromSettings(int button, Class<T> screen, Predicate<T> loaded) throws Exception {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(button).getVisibility());
        settings.findViewById(button).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent, loaded);
    }

    /** Waits until done holds; a list read while the screen's worker refills it counts as not yet. */
    static void waitFor(BooleanSupplier done) throws Exception {
        assertTrue(AppHost.idleUntil(() -> {
            try {
                return done.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        }, 15000));
    }

    /** Waits for the screen's worker and handler to finish (no progress dialog left open). */
    static void settle() throws Exception {
        AppHost.idleFor(400);
    }

    /** The row's view as the list shows it, to press its button. */
    View row(Adapter adapter, int position, int buttonId) {
        return adapter.getView(position, null, new ListView(app)).findViewById(buttonId);
    }

    /** Presses OK on the screen's dialog. */
    static void pressOk(CommonDialog dialog) {
        dialog.getDialog().findViewById(R.id.bt_dialog_footer_ok).performClick();
    }

    /** Taps the field, then the item at position of the popup list it opened. */
    void pick(View field, int position) {
        field.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_pop_window);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
