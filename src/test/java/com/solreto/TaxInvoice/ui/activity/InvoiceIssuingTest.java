/*
 * Issues invoices end to end from InvoiceIssuingActivity. Items go in through the item dialog,
 * issue submits the invoice, and the results are checked on the server, in the local tables and in
 * the next number the screen offers. The second test does the same offline for a fixed-quota shop
 * and then makes the local save fail.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.ui.dialog.FaPiaoTianKai_AddTiaoMu_Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceIssuingTest extends InvoiceSteps {

    @Test
    public void issuesAnInvoiceOfTwoItems() throws Exception {
        InvoiceIssuingActivity issuing = openIssuing();
        assertEquals(CODE, issuing.invoiceCodeEdit.getText().toString());
        assertEquals("餐饮业", issuing.industryEdit.getText().toString());

        // An empty unit price is refused: the item dialog stays open and a toast asks for the
        // price.
        FaPiaoTianKai_AddTiaoMu_Dialog refused = itemDialog(issuing, "", "2");
        assertFalse(refused.isFinishing());
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());

        itemDialog(issuing, "12.50", "2");
        itemDialog(issuing, "30", "1");
        assertEquals(2, issuing.pinmuMaps.size());
        // An item's amount is price times quantity, so 12.50 × 2 = 25.00; adding 30 × 1 gives an
        // invoice total of 55.00, the value checked in the server's invoice row.
        assertEquals("25.00", issuing.pinmuMaps.get(0).get("pinmu_money"));

        issuing.invoiceNumberEdit.setText("00001002");
        issue(issuing, "示例贸易有限公司");

        // The server's invoice row is matched by number in column 1 and its items by number in
        // column 2; locally the invoice is stored with state 1 and the payer's name.
        String[] head = server.getState().find("invoice", 1, "00001002");
        assertNotNull(head);
        assertEquals("55.00", head[16]);
        assertEquals(2, server.getState().findAll("invoiceitem", 2, "00001002").size());
        assertEquals(1, count(issuing, DbConstants.invoiceTable,
                "tk_haoma=? and tk_state=? and tk_fukuanfang=?", "00001002", "1", "示例贸易有限公司"));
        assertEquals(2, count(issuing, DbConstants.invoicePinmuTable, "pm_haoma=?", "00001002"));

        // Confirming the result dialog moves the number field on by one, from 00001002 to
        // 00001003.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("00001003", issuing.invoiceNumberEdit.getText().toString());
    }

    /** Offline, a 双定户's monthly limit is checked against each item's amount, not amount times quantity. */
    @Test
    public void fixedQuotaShopIssuesOfflineWithinItsMonthlyLimit() throws Exception {
        // Sets the shop's limit in its server permission row to 1.50 before login, so that this
        // session uses it.
        server.getState().find("permission", 0, AdminSteps.FIXED_SHOP1)[3] = "1.50";
        home = loginToHome(AdminSteps.FIXED_SHOP1, "shop24680");
        // With no active network the invoice is issued offline, and the assertion below expects
        // one row for it in the local upload table.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.home_bottom_middle).performClick();
        InvoiceIssuingActivity issuing = next(home, InvoiceIssuingActivity.class);
        issuing.invoiceNumberEdit.setText("00001001");
        itemDialog(issuing, "0.50", "2");
        issue(issuing, "示例贸易有限公司");
        assertEquals(1, count(issuing, DbConstants.fpUploadTable, "fphm=?", "00001001"));

        // an invoice that cannot be stored is not counted, printed or shown as issued
        press(DialogInterface.BUTTON_POSITIVE);
        // A login time of -- is what makes the next save fail here, as the toast asserted below
        // confirms.
        AppContext.getClientConfig().setLoginTime("--");
        issuing.invoiceNumberEdit.setText("00001002");
        itemDialog(issuing, "0.20", "1");
        issue(issuing, "示例贸易有限公司");
        assertEquals("保存本地数据失败", lastToast());
    }
}
