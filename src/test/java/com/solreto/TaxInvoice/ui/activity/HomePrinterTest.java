/*
 * Logs into Home with a TestPrinter running and its address stored as the last printer used. It
 * then checks that Home connects to that printer, refuses a scan while connected and disconnects
 * when destroyed.
 */
package com.solreto.TaxInvoice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.print.TestPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home connects the printer used last time, refuses a second connection, and drops it when it ends. */
@RunWith(RobolectricTestRunner.class)
public class HomePrinterTest extends ShellSteps {

    @Test
    public void homeReconnectsLastPrinterAndDisconnectsOnExit() throws Exception {
        TestPrinter printer = new TestPrinter("YKD5000");
        // Written with commit before login, so the address is already in user_config when Home
        // starts.
        app.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putString("printer_address", TestPrinter.ADDRESS).commit();
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        pressLogin(login, USER, PASSWORD);
        Intent intent = waitForStart(login, HomeActivity.class, 20000);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Blocks until the printer connection reaches state 3, the state in which the scan menu
        // refuses to reconnect.
        TestPrinter.awaitState(3);
        assertEquals(3, BluetoothService.connectionState);

        shadowOf(home.get()).clickMenuItem(R.id.scan);
        assertEquals("设备已连接，不能重新连接，若要重新连接，请先断开", ShadowToast.getTextOfLatestToast());

        // Destroying Home drops the connection state to 0; the printer is closed afterwards so it
        // does not outlast the test.
        home.destroy();
        assertEquals(0, BluetoothService.connectionState);
        printer.close();
    }
}
