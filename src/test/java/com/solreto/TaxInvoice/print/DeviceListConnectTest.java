package com.solreto.TaxInvoice.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.BluetoothSettingActivity;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Find a printer from the Bluetooth settings, connect it, print on it, disconnect it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListConnectTest {

    /** The worked example of the YK (spaced) layout: 293 bytes. */
    static InvoiceData sampleInvoice() {
        InvoiceData data = new InvoiceData();
        data.setStoreName("12345678");
        data.setStoreAddress("IMEI");
        data.setStorePhone("[01]餐饮");
        data.setNotes("测试商户");
        data.setOrderNo("91110000MA000000X");
        data.setCashier("2024-01-15");
        data.setTableNo("op1");
        data.setMemo("张三");
        data.setFooterLine1("12.50");
        data.setFooterLine2("壹拾贰圆伍角");
        data.addItem(new InvoiceItem("米饭", "2", "1.50", "3.00"));
        return data;
    }

    static final String SAMPLE_YK = "1B 40 1D 0C 1B 3C 1B 33 1C"
            + " 20x8 31 32 33 34 35 36 37 38 0D 0A"
            + " 20x8 49 4D 45 49 0D 0A"
            + " 20x8 5B 30 31 5D B2 CD D2 FB 0D 0A"
            + " 20x8 B2 E2 CA D4 C9 CC BB A7 0D 0A 1B 64 01"
            + " 1B 4A 03"
            + " 20x12 39 31 31 31 30 30 30 30 4D 41 30 30 30 30 30 30 58 0D 0A"
            + " 20x8 32 30 32 34 2D 30 31 2D 31 35 20x15 6F 70 31 0D 0A"
            + " 20x16 D5 C5 C8 FD 20x20 0D 0A 0D 0A"
            + " 1B 64 01 1B 4A 0A"
            + " C3 D7 B7 B9 20x12 32 20x9 31 2E 35 30 20x4 33 2E 30 30 20x4 0D 0A"
            + " 1B 64 04 1B 4A 65"
            + " 20x8 31 32 2E 35 30 0D 0A"
            + " 20x8 D2 BC CA B0 B7 A1 D4 B2 CE E9 BD C7 0D 0A"
            + " 1D 56 42 00";

    @Test
    public void printerFoundByDiscoveryIsConnectedPrintsAndDisconnects() throws Exception {
        TestPrinter printer = new TestPrinter("YKD5000");
        BluetoothSettingActivity settings = Robolectric.buildActivity(BluetoothSettingActivity.class).setup().get();
        Thread.sleep(1000); // the app ignores a tap within a second of another test's (AppUtils.isDoubleClick)
        settings.findViewById(R.id.btn_system_setting_search_bluetooth).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        list.scanButton.performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer.device));
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) list.findViewById(R.id.lv_new_devices);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        TestPrinter.awaitState(3);
        assertEquals(3, AppState.bluetoothService.getConnectionState());
        AppState.bluetoothService.print(sampleInvoice());
        assertArrayEquals(TestPrinter.hex(SAMPLE_YK), printer.bytes.toByteArray());

        settings.findViewById(R.id.btn_system_setting_close_bluetooth).performClick();
        assertEquals(0, BluetoothService.connectionState);
        printer.close();
    }

    @Test
    public void emptyDiscoveryShowsPlaceholderThatCannotBeChosen() throws Exception {
        new TestPrinter("YKD5000");
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        list.scanButton.performClick();
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) list.findViewById(R.id.lv_new_devices);
        assertEquals(list.getString(R.string.none_found), found.getAdapter().getItem(0));
        assertTrue(list.scanButton.isEnabled());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertFalse(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void deviceNamePicksTheLayout() throws Exception {
        TestPrinter printer = new TestPrinter(" jst-epson 01 ");
        BluetoothService service = new BluetoothService(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        service.connect(printer.device);
        TestPrinter.awaitState(3);
        service.print(sampleInvoice());
        String paper = printer.text();
        assertTrue(paper.startsWith("\u001b@\u001b@\u001bU\u0000\u001b3\u001c\u001c&\u001c!\u0000\r\n"));
        assertTrue(paper.endsWith("\u001c.\u001c(L\u0002\u0000B0\u001dV\u0000"));
        printer.close();
    }

    @Test
    public void printerThatRefusesTheLinkIsReportedAndNotPrintedOn() throws Exception {
        TestPrinter printer = new TestPrinter("YKD5000");
        printer.device.createRfcommSocketToServiceRecord(BluetoothService.uuid).close(); // the link is refused
        BluetoothSettingActivity settings = Robolectric.buildActivity(BluetoothSettingActivity.class).setup().get();
        Intent list = new Intent(settings, DeviceListActivity.class);
        settings.startActivityForResult(list, 1);
        shadowOf(settings).receiveResult(list, Activity.RESULT_OK,
                new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, TestPrinter.ADDRESS));
        TestPrinter.awaitState(1);
        assertEquals("无法连接蓝牙打印机", ShadowToast.getTextOfLatestToast());
        AppState.bluetoothService.print(sampleInvoice());
        assertEquals(0, printer.bytes.size());
    }
}
