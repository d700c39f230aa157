/*
 * Logs USER into Home after adding one unread message and turning on the forced-update flag. It
 * then checks the header texts, list sizes, status icons, message badge and two navigation
 * buttons. The update dialog only appears after Home opens, so the test waits for it with
 * AppHost.idleUntil instead of reading it at once.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home shows the session, the downloaded lists, the status icons and the message badge, checks for a forced update, and navigates. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShellSteps {

    @Test
    public void homeShowsSessionListsIconsAndNavigates() throws Exception {
        // An unread message (state 1) for USER, written straight into the local message table, is
        // what makes the badge read 1.
        ContentValues unread = new ContentValues();
        unread.put("m_id", 9); // above the stand-in's messages, so the polling service started at login adds none
        unread.put("m_title", "系统升级通知");
        unread.put("m_state", "1");
        unread.put("m_kpy_dm", USER);
        InvoiceDao dao = new InvoiceDao(app);
        dao.insertRow(unread, "message");
        dao.close();

        // Sets the AndroidEnforceVerUpdate system variable on the server to 1 before login, so
        // that Home opens the update dialog.
        for (String[] variable : server.getState().rows("sysvar")) {
            if (variable[1].equals("AndroidEnforceVerUpdate")) {
                variable[2] = "1"; // the server asks for the newer version (1.4 > 1.3)
            }
        }
        HomeActivity home = loginToHome();
        String update = home.getString(R.string.common_msg_update_title);
        assertTrue(AppHost.idleUntil(() -> update.equals(String.valueOf(shadowOf(lastDialog()).getTitle())), 5000));
        assertEquals("李开票", text(home, R.id.userName));
        assertEquals(USER, text(home, R.id.account));
        assertEquals("历下区示例餐馆", text(home, R.id.company));
        assertEquals("(查账征收户)", text(home, R.id.type));
        assertEquals("已开金额", text(home, R.id.txt_yikaijine));
        assertEquals("1", text(home, R.id.txt_msg_count));
        // Each Home list shows one row per record downloaded into AppContext.
        assertEquals(AppContext.getCodeRecords().length, ((ListView) home.findViewById(R.id.list_money)).getAdapter().getCount());
        assertEquals(AppContext.getAccountRecords().length, ((ListView) home.findViewById(R.id.list_receiving)).getAdapter().getCount());
        // The icons are compared by the drawable resource each background was created from.
        assertEquals(R.drawable.vpn_closed, shadowOf(home.findViewById(R.id.img_vpn_isOpened).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.wcdma, shadowOf(home.findViewById(R.id.img_operator).getBackground()).getCreatedFromResId());

        // Only the class of each started intent is checked; the screens it names are not built.
        home.findViewById(R.id.invoice_manager).performClick();
        assertEquals(InvoiceAllListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_bottom_middle).performClick();
        assertEquals(InvoiceIssuingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
