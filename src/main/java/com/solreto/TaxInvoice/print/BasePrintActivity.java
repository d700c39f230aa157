/*
 * Base screen for printing. On create it makes sure AppState holds the default Bluetooth adapter.
 * connectBluetooth reconnects to the printer address saved in user preferences. When
 * DeviceListActivity returns a choice under request code 1, the address is saved and the printer
 * connected. The shared BluetoothService is created lazily, once, with the handler of whichever
 * screen connects first, so later screens reuse that handler.
 */
package com.solreto.TaxInvoice.print;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.ui.activity.BaseActivity;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;

/**
 * 带蓝牙打印机连接的界面基类：接收 BluetoothService 的消息，连接选中的或上次连接的打印机。
 */
public class BasePrintActivity extends BaseActivity {
    // 上次连接的打印机地址存放 preferences 的 key
    private static final String printerAddressKey = "printer_address";

    // BluetoothService 的消息；服务比界面活得久，所以提示用 Application 的 Context
    protected Handler bluetoothHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only device-name and toast messages are shown. State-change messages match no case
            // and are ignored here.
            switch (msg.what) {
                case BluetoothService.MESSAGE_DEVICE_NAME:
                    AppUtils.showToast(getApplicationContext(), "已连接打印机 " + msg.obj, Toast.LENGTH_SHORT);
                    break;
                case BluetoothService.MESSAGE_TOAST:
                    AppUtils.showToast(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first screen created fills this in. On a device without Bluetooth,
        // getDefaultAdapter returns null, and connectBluetooth then does nothing.
        if (AppState.bluetoothAdapter == null) {
            AppState.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * 连接上次选中的打印机；没有记录或没有蓝牙时不做任何事
     */
    protected void connectBluetooth() {
        // An empty default means no printer has been chosen yet.
        String address = getUserPrefs().getString(printerAddressKey, "");
        if (AppState.bluetoothAdapter == null || address.length() == 0) {
            return;
        }
        if (AppState.bluetoothService == null) {
            AppState.bluetoothService = new BluetoothService(this, bluetoothHandler);
        }
        // connect cancels any existing connection threads first, so calling this again restarts
        // the attempt.
        AppState.bluetoothService.connect(AppState.bluetoothAdapter.getRemoteDevice(address));
    }

    /**
     * 请求码 1：DeviceListActivity 选中了打印机，记下地址并连接
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            // The address is saved before connecting, so later screens calling connectBluetooth
            // find the same printer. commit writes synchronously.
            getUserPrefsEditor().putString(printerAddressKey, address).commit();
            connectBluetooth();
        }
    }
}
