/*
 * Drives the invoice-management screens end to end under Robolectric against the stub server in
 * server, each test starting from a login. Tests that need an invoice first issue one through
 * issueOne. They then walk the all-days list, the one-day list and the detail screen with
 * openDetailOfToday. Search tests reach the search screen with openSearchMore and submit through
 * query. Outcomes are checked three ways: the last toast, the server's stored rows through
 * server.getState().find, and the app's local database through count. Screens started for a result
 * are built by hand from the recorded intent, and their results are fed back with receiveResult.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.InvoiceListItem;
import com.solreto.TaxInvoice.model.InvoiceRecord;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoice management: one test per job, each from the login on. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceManageTest extends InvoiceSteps {

    /**
     * Relies on home being set by an earlier login, which issueOne does through openIssuing. The
     * first day row must count exactly one record and that day must list exactly one invoice, so
     * this fits tests that issued a single invoice.
     */
    private InvoiceInfoActivity openDetailOfToday() throws Exception {
        home.findViewById(R.id.invoice_manager).performClick();
        InvoiceAllListActivity all = next(home, InvoiceAllListActivity.class);
        ListView days = (ListView) all.findViewById(R.id.lv_invoice_all_list);
        InvoiceListItem day = (InvoiceListItem) days.getAdapter().getItem(0);
        assertEquals("1", day.getRecordCount());
        days.performItemClick(null, 0, 0);
        InvoiceSomedayListActivity someday = next(all, InvoiceSomedayListActivity.class);
        ListView invoices = (ListView) someday.findViewById(R.id.lv_invoice_someday_list);
        assertEquals(1, invoices.getAdapter().getCount());
        invoices.performItemClick(null, 0, 0);
        return next(someday, InvoiceInfoActivity.class);
    }

    /**
     * Logs in afresh and opens the search screen through the all-days list's more button; unlike
     * openDetailOfToday it needs no issued invoice.
     */
    private InvoiceSearchMoreActivity openSearchMore() throws Exception {
        home = loginToHome();
        home.findViewById(R.id.invoice_manager).performClick();
        InvoiceAllListActivity all = next(home, InvoiceAllListActivity.class);
        all.findViewById(R.id.btn_invoice_all_list_more).performClick();
        return next(all, InvoiceSearchMoreActivity.class);
    }

    /**
     * Fills the fixed CODE and the given number and presses whichever button id is passed: server
     * query or blank void. It then waits up to 10 s for the progress dialog to close, so a toast
     * read right after is the reply to this press.
     */
    private static void query(InvoiceSearchMoreActivity more, String number, int button) throws Exception {
        ((EditText) more.findViewById(R.id.et_invoice_search_more_code)).setText(CODE);
        ((EditText) more.findViewById(R.id.et_invoice_search_more_number)).setText(number);
        more.findViewById(button).performClick();
        AppHost.idleUntil(() -> !more.progressDialog.isShowing(), 10000);
    }

    /**
     * Issues 00001002 as one item of 12.50 x 2 and checks the payer and the quantity 2.00 on the
     * detail screen. It then tries a reprint, which with no printer connected ends in the toast
     * saying the Bluetooth printer is not connected.
     */
    @Test
    public void listsAndDetailShowTheIssuedInvoice() throws Exception {
        issueOne("00001002");
        InvoiceInfoActivity info = openDetailOfToday();
        assertEquals("示例贸易有限公司", ((TextView) info.findViewById(R.id.tv_invoice_info_payer)).getText().toString());
        ListView items = (ListView) info.findViewById(R.id.lv_invoice_info_list);
        // getView with a null convertView inflates a fresh row, so the row's text can be read
        // without laying out the list.
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("2.00", ((TextView) row.findViewById(R.id.tv_invoice_info_list_item_number)).getText().toString());

        info.findViewById(R.id.btn_invoice_info_complement_play).performClick();
        InvoiceComplementPlayActivity reprint = next(info, InvoiceComplementPlayActivity.class);
        reprint.findViewById(R.id.btn_invoice_complement_play_positive).performClick();
        // A short idle lets the reprint's toast be posted before it is read.
        AppHost.idleFor(100);
        assertEquals("蓝牙打印机未连接", lastToast());
    }

    /**
     * Voids the same invoice twice through the void screen. The first pass finishes with
     * RESULT_OK; the second is refused with a toast that ends by saying it is not a normal invoice
     * and cannot be voided.
     */
    @Test
    public void voidsAnIssuedInvoiceOnce() throws Exception {
        issueOne("00001002");
        InvoiceInfoActivity info = openDetailOfToday();
        info.findViewById(R.id.btn_invoice_info_invalid).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // Both passes build the void screen from the one recorded intent, since the detail screen
        // started it only once.
        for (int i = 0; i < 2; i++) {
            InvoiceInvalidActivity invalid = Robolectric.buildActivity(InvoiceInvalidActivity.class, request.intent)
                    .setup().get();
            invalid.findViewById(R.id.btn_invoice_invalid_positive).performClick();
            AppHost.idleUntil(invalid::isFinishing, 10000);
            if (i == 0) {
                assertEquals(Activity.RESULT_OK, shadowOf(invalid).getResultCode());
                // Only the first result is delivered to the detail screen; after it, dialog_footer
                // is expected to be hidden, as the last assertion checks.
                shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, null);
            }
        }
        assertTrue(lastToast().endsWith("不是正常发票，不能作废"));
        // Field 32 of the server row and tk_state of the local row both read "2" after the void,
        // so server and local copy agree.
        assertEquals("2", server.getState().find("invoice", 1, "00001002")[32]);
        assertEquals(1, count(info, DbConstants.invoiceTable, "tk_haoma=? and tk_state=?", "00001002", "2"));
        assertEquals(View.GONE, info.findViewById(R.id.dialog_footer).getVisibility());
    }

    /**
     * An unknown number gives the does-not-exist toast built from CODE. A known number opens the
     * one-day list with the server's copy of that invoice.
     */
    @Test
    public void looksAnInvoiceUpOnTheServer() throws Exception {
        InvoiceSearchMoreActivity more = openSearchMore();
        query(more, "00001499", R.id.btn_invoice_search_more_server_query);
        assertEquals("发票" + CODE + "-00001499不存在", lastToast());

        query(more, "00001001", R.id.btn_invoice_search_more_server_query);
        InvoiceSomedayListActivity found = next(more, InvoiceSomedayListActivity.class);
        InvoiceListItem item = (InvoiceListItem) ((ListView) found.findViewById(R.id.lv_invoice_someday_list))
                .getAdapter().getItem(0);
        assertEquals("张三", item.getName());
        assertEquals("2025-01-15 10:30:00", item.getTime());
        // One invoicePinmuTable row for 00001001 shows the looked-up invoice's items were written
        // to the local database.
        assertEquals(1, count(more, DbConstants.invoicePinmuTable, "pm_haoma=?", "00001001"));
    }

    /**
     * The first blank void of the unused 00001400 succeeds, clears the number field and sets field
     * 32 of the server row to "3", where a voided issued invoice reads "2". Pressing again is
     * refused because the number now counts as used.
     */
    @Test
    public void blankVoidsAnUnusedNumberOnce() throws Exception {
        InvoiceSearchMoreActivity more = openSearchMore();
        query(more, "00001400", R.id.btn_invoice_search_more_invalid);
        assertEquals("空白作废成功", lastToast());
        assertEquals("", ((EditText) more.findViewById(R.id.et_invoice_search_more_number)).getText().toString());
        assertEquals("3", server.getState().find("invoice", 1, "00001400")[32]);

        query(more, "00001400", R.id.btn_invoice_search_more_invalid);
        assertEquals("发票号码00001400已使用", lastToast());
    }

    /**
     * Tries three red copies through Settings. Original 00001001 into 00001010 succeeds. The same
     * original into 00001011 is refused as already reversed and leaves no server row for 00001011.
     * An unknown original 00001499 gives the does-not-exist message.
     */
    @Test
    public void issuesARedCopyOnce() throws Exception {
        home = loginToHome();
        home.findViewById(R.id.system_setting).performClick();
        SystemSettingActivity settings = next(home, SystemSettingActivity.class);
        settings.findViewById(R.id.btn_system_setting_invoiceRed).performClick();
        InvoiceRedActivity red = next(settings, InvoiceRedActivity.class);
        // Each pair is the original number and the number for the new red invoice.
        String[][] tries = {{"00001001", "00001010"}, {"00001001", "00001011"}, {"00001499", "00001012"}};
        String[] messages = new String[3];
        for (int i = 0; i < tries.length; i++) {
            red.oldCodeEdit.setText(CODE);
            red.oldNumberEdit.setText(tries[i][0]);
            red.newCodeEdit.setText(CODE);
            red.newNumberEdit.setText(tries[i][1]);
            red.findViewById(R.id.btn_invoice_red).performClick();
            // Confirms the dialog the red button opens; only then does the request go out.
            press(DialogInterface.BUTTON_POSITIVE);
            AppHost.idleUntil(() -> !red.progressDialog.isShowing(), 10000);
            messages[i] = lastToast();
        }
        // The red copy carries -120.00 in field 16 of the server row and in tk_total_money of the
        // local row, which also has tk_state 1.
        assertEquals("-120.00", server.getState().find("invoice", 1, "00001010")[16]);
        assertEquals(1, count(red, DbConstants.invoiceTable, "tk_haoma=? and tk_total_money=? and tk_state=?",
                "00001010", "-120.00", "1"));
        assertTrue(messages[1].endsWith("已冲红"));
        assertNull(server.getState().find("invoice", 1, "00001011"));
        assertEquals("发票" + CODE + "-00001499不存在", messages[2]);
    }

    /**
     * Issues an invoice while the server is stopped and no network is reported, so it is queued
     * for upload instead of sent. The test then restarts the server on the same ports and waits
     * for the queued invoice to arrive.
     */
    @Test
    public void uploadsAnOfflineInvoiceLater() throws Exception {
        // Changed before loginToHome so the value is in place when the app logs in; the short
        // value keeps later upload attempts within the test's waits.
        server.getState().find("sysvar", 1, "AndroidCacheInvliceOfflineUploadInterval")[2] = "3000";
        home = loginToHome();
        // The ports are kept so server.start reopens on the same ones the app already uses.
        int tcpPort = server.getTcpPort(), httpPort = server.getHttpPort();
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.home_bottom_middle).performClick();
        InvoiceIssuingActivity issuing = next(home, InvoiceIssuingActivity.class);
        issuing.invoiceNumberEdit.setText("00001003");
        itemDialog(issuing, "12.50", "2");
        issue(issuing, "示例贸易有限公司");
        // 12.50 x 2 = 25.00 is over the per-invoice limit, so the first attempt is refused with
        // this toast.
        assertEquals("开票金额大于【单张限开金额】！\n请减少发票开具的金额！", lastToast());
        // The first row's item_add button is pressed and an item of 0.50 x 2 is entered, after
        // which the issue goes through.
        issuing.pinmuAdapter.getView(0, null, null).findViewById(R.id.item_add).performClick();
        itemDialog(issuing, "0.50", "2");
        issue(issuing, "示例贸易有限公司");
        // No server row yet, and one fpUploadTable row with isSuccess 0, show the invoice is
        // waiting locally.
        assertNull(server.getState().find("invoice", 1, "00001003"));
        assertEquals(1, count(issuing, DbConstants.fpUploadTable, "fphm=? and isSuccess=?", "00001003", "0"));
        // the upload service's first try (5 s after it starts) gets no reply: the row keeps waiting
        AppHost.idleFor(7000);
        assertEquals(1, count(issuing, DbConstants.fpUploadTable, "fphm=? and isSuccess=?", "00001003", "0"));
        server.start(tcpPort, httpPort);

        // Allows up to 15 s for a later attempt to reach the restarted server. The local row then
        // turns to isSuccess 1 and shows status "1" in the offline list opened from Home's offline
        // menu item.
        assertTrue(AppHost.idleUntil(() -> server.getState().find("invoice", 1, "00001003") != null, 15000));
        AppHost.idleUntil(() -> count(issuing, DbConstants.fpUploadTable, "isSuccess=?", "1") == 1, 5000);
        shadowOf(home).clickMenuItem(R.id.offline);
        OffLinePrescribeActivity offline = next(home, OffLinePrescribeActivity.class);
        InvoiceRecord row = (InvoiceRecord) offline.items.get(0);
        assertEquals("00001003", row.getInvoiceNumber());
        assertEquals("1", row.getStatus());
    }
}
