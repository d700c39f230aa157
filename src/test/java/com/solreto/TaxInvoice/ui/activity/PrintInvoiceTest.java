package com.solreto.TaxInvoice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.print.DeviceListActivity;
import com.solreto.TaxInvoice.print.TestPrinter;
import com.solreto.stubs.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Issued, red and reprinted invoices reach the printer paired from Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class PrintInvoiceTest extends InvoiceSteps {
    private TestPrinter printer;

    /** Home's menu "connect printer": the paired printer is picked from the device list. */
    private void pairFromHome() throws Exception {
        printer = new TestPrinter("YKD5000");
        printer.pair();
        home = loginToHome();
        shadowOf(home).clickMenuItem(R.id.scan);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.lv_paired_devices);
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        shadowOf(home).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestPrinter.awaitState(3);
    }

    @After
    public void unplug() throws Exception {
        if (printer != null) {
            printer.close();
        }
    }

    /** Issues 12.50 x 2 of the first item under the number, the printer connected. */
    private void issueWithPrinter(String number) throws Exception {
        home.findViewById(R.id.home_bottom_middle).performClick();
        InvoiceIssuingActivity issuing = next(home, InvoiceIssuingActivity.class);
        itemDialog(issuing, "12.50", "2");
        issuing.invoiceNumberEdit.setText(number);
        issuing.payerEdit.performClick();
        issuing.searchEdit.setText("示例贸易有限公司");
        issuing.autocompleteDialog.getDialog().findViewById(R.id.bt_dialog_footer_ok).performClick();
        issuing.findViewById(R.id.button_save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppHost.idleUntil(() -> issuing.progressDialog != null && !issuing.progressDialog.isShowing(), 20000);
    }

    private static final String ROW = "餐饮服务        2.00      12.50   25.00   \r\n";

    @Test
    public void issuedInvoicePrints() throws Exception {
        pairFromHome();
        issueWithPrinter("00001002");
        String paper = printer.text();
        assertTrue(paper, paper.startsWith("\u001b@\u001d\f\u001b<\u001b3\u001c        00001002\r\n"));
        assertTrue(paper, paper.matches("(?s).*\r\n        \\d{4}-\\d{2}-\\d{2} {15}李开票\r\n {16}示例贸易有限公司 {8}\r\n.*"));
        assertTrue(paper, paper.contains(ROW));
        assertTrue(paper, paper.endsWith("\u001bd\u0004\u001bJe        25.00\r\n        贰拾伍圆整\r\n\u001dVB\u0000"));
    }

    @Test
    public void reprintPrintsTheIssuedRows() throws Exception {
        pairFromHome();
        issueWithPrinter("00001002");
        printer.bytes.reset();
        home.findViewById(R.id.invoice_manager).performClick();
        InvoiceAllListActivity all = next(home, InvoiceAllListActivity.class);
        ((ListView) all.findViewById(R.id.lv_invoice_all_list)).performItemClick(null, 0, 0);
        InvoiceSomedayListActivity day = next(all, InvoiceSomedayListActivity.class);
        ((ListView) day.findViewById(R.id.lv_invoice_someday_list)).performItemClick(null, 0, 0);
        InvoiceInfoActivity info = next(day, InvoiceInfoActivity.class);
        info.findViewById(R.id.btn_invoice_info_complement_play).performClick();
        InvoiceComplementPlayActivity reprint = next(info, InvoiceComplementPlayActivity.class);
        reprint.findViewById(R.id.btn_invoice_complement_play_positive).performClick();
        String paper = printer.text();
        assertTrue(paper, paper.contains(ROW));
        assertTrue(reprint.isFinishing());
    }

    @Test
    public void redInvoicePrints() throws Exception {
        pairFromHome();
        home.findViewById(R.id.system_setting).performClick();
        SystemSettingActivity settings = next(home, SystemSettingActivity.class);
        settings.findViewById(R.id.btn_system_setting_invoiceRed).performClick();
        InvoiceRedActivity red = next(settings, InvoiceRedActivity.class);
        red.oldCodeEdit.setText(CODE);
        red.oldNumberEdit.setText("00001001");
        red.newCodeEdit.setText(CODE);
        red.newNumberEdit.setText("00001010");
        red.findViewById(R.id.btn_invoice_red).performClick();
        AppHost.idleUntil(() -> !red.progressDialog.isShowing(), 10000);
        String paper = printer.text();
        assertTrue(paper, paper.contains("        00001010\r\n"));
        assertTrue(paper, paper.contains("-120.00"));
    }
}
