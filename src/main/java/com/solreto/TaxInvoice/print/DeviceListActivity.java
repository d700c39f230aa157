/*
 * Lets the user pick a Bluetooth printer. On create it lists the bonded devices and registers a
 * receiver for found devices and for the end of discovery. The scan button calls doDiscovery. Each
 * entry is the device name and address joined by a newline. The chosen address goes back under
 * EXTRA_DEVICE_ADDRESS.
 */
package com.solreto.TaxInvoice.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.DeviceNameAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备列表：列出已配对的设备，扫描新设备，选中后把地址返回给调用的界面。
 */
public class DeviceListActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    BluetoothAdapter bluetoothAdapter;
    List<String> deviceList = new ArrayList<String>();
    BaseAdapter deviceAdapter;
    View progressBar;
    Button scanButton;
    private DeviceDiscoveryReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set first, so leaving without a choice returns RESULT_CANCELED, which BasePrintActivity
        // ignores.
        setResult(RESULT_CANCELED);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        progressBar = findViewById(R.id.pb_device_scan);
        scanButton = (Button) findViewById(R.id.btn_device_scan);
        scanButton.setOnClickListener(new ScanButtonClickListener(this));

        List<String> pairedList = new ArrayList<String>();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // Entry text is the name, a newline, then the address, for example "Printer" followed
            // by "00:11:22:33:44:55".
            pairedList.add(device.getName() + "\n" + device.getAddress());
        }
        // With nothing bonded, a single placeholder line is shown so the list is not blank.
        if (pairedList.size() == 0) {
            pairedList.add(getResources().getText(R.string.none_paired).toString());
        }
        ListView pairedView = (ListView) findViewById(R.id.lv_paired_devices);
        pairedView.setAdapter(new DeviceNameAdapter(this, pairedList));
        pairedView.setOnItemClickListener(new DeviceItemClickListener(this));

        // This adapter shares deviceList, so doDiscovery clears the list in place and notifies the
        // adapter.
        deviceAdapter = new DeviceNameAdapter(this, deviceList);
        ListView newView = (ListView) findViewById(R.id.lv_new_devices);
        newView.setAdapter(deviceAdapter);
        newView.setOnItemClickListener(new DeviceItemClickListener(this));

        // Registered here and unregistered in onDestroy, so this screen's lifetime bounds the
        // receiver.
        receiver = new DeviceDiscoveryReceiver(this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
    }

    void doDiscovery() {
        deviceList.clear();
        deviceAdapter.notifyDataSetChanged();
        // Cancelling a running scan before startDiscovery makes a second tap restart discovery
        // from scratch.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan still running, so discovery does not outlive the screen.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(receiver);
    }
}
