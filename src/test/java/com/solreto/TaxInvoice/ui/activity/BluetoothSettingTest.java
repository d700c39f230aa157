/*
 * Checks BluetoothSettingActivity against Robolectric's Bluetooth adapter. Tapping the switch icon
 * turns the adapter on and off, shows or hides the operation rows, swaps the icon and saves the
 * state. A second test covers the search and disconnect buttons while the adapter is off.
 */
package com.solreto.TaxInvoice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The printer's Bluetooth settings: switch the adapter on and off, remembered in "blutoothState". */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSettingTest {

    /**
     * AppState's Bluetooth fields are static and carry over between tests in the same process, so
     * each test clears them and lets the activity set them up afresh.
     */
    @Before
    public void setUp() {
        AppState.bluetoothService = null;
        AppState.bluetoothAdapter = null;
    }

    @Test
    public void toggleSwitchesAdapterRowsAndSavedState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothSettingActivity activity = Robolectric.buildActivity(BluetoothSettingActivity.class).setup().get();
        View rows = activity.findViewById(R.id.btn_setting_operation);
        View icon = activity.findViewById(R.id.iv_setting_bluetooth);
        // The adapter starts off, so the rows are hidden and the icon is drawn from close_lanya.
        assertFalse(adapter.isEnabled());
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(R.drawable.close_lanya, shadowOf(icon.getBackground()).getCreatedFromResId());

        icon.performClick();
        assertTrue(adapter.isEnabled());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(R.drawable.lanya_guan, shadowOf(icon.getBackground()).getCreatedFromResId());
        // The saved value is the string opened or closed under the key blutoothState, in the
        // activity's user preferences.
        assertEquals("opened", activity.getUserPrefs().getString("blutoothState", ""));

        icon.performClick();
        assertFalse(adapter.isEnabled());
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals("closed", activity.getUserPrefs().getString("blutoothState", ""));
    }

    @Test
    public void searchAndDisconnectNeedAdapterOnAndConnection() throws Exception {
        BluetoothSettingActivity activity = Robolectric.buildActivity(BluetoothSettingActivity.class).setup().get();
        Thread.sleep(1000); // the app ignores a tap within a second of another test's (AppUtils.isDoubleClick)
        // With the adapter off, search is refused with a toast asking to turn Bluetooth on, and no
        // activity is started.
        activity.findViewById(R.id.btn_system_setting_search_bluetooth).performClick();
        assertEquals("请先开启蓝牙", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_system_setting_close_bluetooth).performClick();
        // The service exists here because the activity created it after setUp cleared it; with
        // nothing connected its state stays 0.
        assertEquals(0, AppState.bluetoothService.getConnectionState());
    }
}
