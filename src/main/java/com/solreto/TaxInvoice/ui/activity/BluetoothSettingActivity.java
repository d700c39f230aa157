/*
 * Builds the Bluetooth settings screen: onCreate sets the layout, looks up the rows and title
 * buttons, gives each one its own listener object built with this activity, and then reads the
 * adapter state. That read picks the Bluetooth icon and hides the operation panel when Bluetooth
 * is off. The print service in AppState is shared and is created here only if it does not exist
 * yet. Most failures are printed or ignored, so the screen stays open whatever fails.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.print.BasePrintActivity;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;

public class BluetoothSettingActivity extends BasePrintActivity {

    private RelativeLayout chooseprinterLayout; // 选择打印机
    private RelativeLayout bluetoothLayout; // 蓝牙
    private RelativeLayout searchBluetoothLayout;
    private RelativeLayout closeBluetoothLayout;
    /**
     * Hidden by checkBluetooth only when the device has an adapter that is switched off; when
     * there is no adapter at all it stays visible.
     */
    LinearLayout operationLayout;

    /**
     * Editor over the preferences returned by getUserPrefs(), created in onCreate after the views
     * are found.
     */
    SharedPreferences.Editor editor;
    ImageView bluetoothIcon;
    BluetoothAdapter bluetoothAdapter;

    private Button leftButton;
    private Button rightButton;
    private void initViews() {
        chooseprinterLayout = (RelativeLayout) findViewById(R.id.btn_system_setting_chooseprinter);
        bluetoothLayout = (RelativeLayout) findViewById(R.id.btn_system_setting_bluetooth);
        // Looked up inside bluetoothLayout rather than the whole window, so it must be a child of
        // that row.
        bluetoothIcon = (ImageView) bluetoothLayout.findViewById(R.id.iv_setting_bluetooth);

        leftButton = (Button)findViewById(R.id.btn_title_left);
        rightButton = (Button)findViewById(R.id.btn_title_right);
        // Hidden from the title bar, yet bindListeners still attaches a listener to it.
        rightButton.setVisibility(View.GONE);

        searchBluetoothLayout = (RelativeLayout) findViewById(R.id.btn_system_setting_search_bluetooth);
        closeBluetoothLayout = (RelativeLayout) findViewById(R.id.btn_system_setting_close_bluetooth);
        operationLayout=(LinearLayout)findViewById(R.id.btn_setting_operation);
    }

    private void checkBluetooth() {
        try {
            // Created once and then reused through AppState, so a later instance of this screen
            // keeps the handler of the instance that first created the service.
            if (AppState.bluetoothService == null) {
                AppState.bluetoothService = new BluetoothService(this, bluetoothHandler);
            }
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth hardware; the icon then
            // shows the closed state.
            if (bluetoothAdapter == null) {
                AppUtils.showToast(this, "您的手机不支持蓝牙设备", Toast.LENGTH_LONG);
                bluetoothIcon.setBackgroundResource(R.drawable.close_lanya);
            }
            else {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothIcon.setBackgroundResource(R.drawable.lanya_guan);
                }
                else {
                    bluetoothIcon.setBackgroundResource(R.drawable.close_lanya);
                    operationLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {

        }
    }

    private void bindListeners() {
        chooseprinterLayout.setOnClickListener(new BluetoothChoosePrinterListener(this));
        bluetoothLayout.setOnClickListener(new BluetoothToggleListener(this));
        searchBluetoothLayout.setOnClickListener(new BluetoothConnectClickListener(this));
        // The icon has a listener separate from the row that contains it, so a tap on the icon is
        // handled apart from a tap elsewhere on the row.
        bluetoothIcon.setOnClickListener(new BluetoothToggleListener2(this));
        closeBluetoothLayout.setOnClickListener(new BluetoothConnectedClickListener(this));
        leftButton.setOnClickListener(new BluetoothSettingCloseListener(this));
        rightButton.setOnClickListener(new OpenMessageFromBluetoothListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            // Failures in the base class's result handling are only printed, so the activity stays
            // open.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bluetoothsetting);
            initViews();
            editor = getUserPrefs().edit();
            bindListeners();

            // Runs last because it uses bluetoothIcon and operationLayout from initViews; if those
            // were missing, the exception would be swallowed inside checkBluetooth.
            checkBluetooth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
