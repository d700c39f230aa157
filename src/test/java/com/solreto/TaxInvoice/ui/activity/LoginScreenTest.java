/*
 * Removes VDPN_STATE from the user_config preferences so Login behaves as on first run. It then
 * checks that Login starts both the notice screen and the network-settings screen. The test also
 * checks that the settings dialog writes the chosen carrier, user and state back to those
 * preferences. Each dialog is built from an intent Login recorded. Choices in their popups go
 * through pick, which matches list items by text.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.dialog.Login_Hint_Dialog;
import com.solreto.TaxInvoice.ui.dialog.Login_NetSetting_Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen opens the network settings on first run and shows the server's notice (100002). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends ShellSteps {

    @Test
    public void firstRunOpensNetworkSettingsAndNotice() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the key is gone before openLogin reads the preferences.
        prefs.edit().remove("VDPN_STATE").commit();
        LoginActivity login = openLogin();
        Intent notice = shadowOf(login).getNextStartedActivity(); // the latest first
        assertEquals(Login_Hint_Dialog.class.getName(), notice.getComponent().getClassName());
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Login_NetSetting_Dialog.class.getName(), settings.getComponent().getClassName());
        // Title and message come from the stub server's notice.
        Login_Hint_Dialog hint = Robolectric.buildActivity(Login_Hint_Dialog.class, notice).setup().get();
        assertEquals("网络发票开具须知", ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请核对付款方名称后再开具发票。", ((TextView) hint.findViewById(R.id.tv_msg)).getText().toString());

        // The same settings intent is used to build both dialogs; the second sees what the first
        // saved.
        Login_NetSetting_Dialog dialog = Robolectric.buildActivity(Login_NetSetting_Dialog.class, settings).setup().get();
        dialog.findViewById(R.id.et_vpdn_server).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_window);
        // The carrier is chosen by text, not by position, so the order of the carrier list does
        // not matter.
        pick(list, "联通");
        ((EditText) dialog.findViewById(R.id.et_vpdn_username)).setText("vpdnuser");
        ((EditText) dialog.findViewById(R.id.et_vpdn_userpwd)).setText("vpdnpass");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("使用", prefs.getString("VDPN_STATE", null));
        assertEquals("联通", prefs.getString("VPDN_SELECT", null));
        assertEquals("vpdnuser", prefs.getString("VPDN_USERNAME", null));
        // the stored address of the same carrier is kept
        assertEquals("127.0.0.1", prefs.getString("Server_INTERNAL_IP", null));

        Login_NetSetting_Dialog again = Robolectric.buildActivity(Login_NetSetting_Dialog.class, settings).setup().get();
        again.findViewById(R.id.et_vpdn_state).performClick();
        list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_window);
        pick(list, "不使用");
        again.findViewById(R.id.btn_sure).performClick();
        // Choosing the off entry in the state popup is stored under the same VDPN_STATE key.
        assertEquals("不使用", prefs.getString("VDPN_STATE", null));
    }

    /**
     * Clicks the first item whose toString contains the text; if none matches, nothing is clicked
     * and the preference checks that follow fail.
     */
    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }
}
