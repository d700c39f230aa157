/*
 * Shared steps for the invoice tests: reaching the issuing screen, adding an item, issuing with a
 * payer, building the next screen and counting local rows. Each screen is built with Robolectric
 * from the intent its predecessor started. Results of screens started for a result are handed back
 * by hand, so the helpers must run in the order a user would take. home keeps the Home screen of
 * the latest login for tests to continue from.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.ui.dialog.FaPiaoTianKai_AddTiaoMu_Dialog;
import com.solreto.stubs.host.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps the invoice tests share: opening the issuing screen from Home, adding items, issuing. */
abstract class InvoiceSteps extends ShellSteps {
    /**
     * Typed into every invoice-code field; search and red-copy tests also build expected messages
     * from it.
     */
    static final String CODE = "137011560101";
    HomeActivity home;

    /**
     * Waits up to 5 s for Home to start the issuing screen, then sets it up from that intent; also
     * records home.
     */
    InvoiceIssuingActivity openIssuing() throws Exception {
        home = loginToHome();
        home.findViewById(R.id.home_bottom_middle).performClick();
        Intent intent = waitForStart(home, InvoiceIssuingActivity.class, 5000);
        return Robolectric.buildActivity(InvoiceIssuingActivity.class, intent).setup().get();
    }

    /** Opens the item dialog, picks the first item of the industry and types price and quantity. */
    static FaPiaoTianKai_AddTiaoMu_Dialog itemDialog(InvoiceIssuingActivity issuing, String price, String quantity)
            throws Exception {
        issuing.findViewById(R.id.add_pinmu).performClick();
        // The item dialog is started for a result, so its intent comes from the issuing screen's
        // record of started activities and the dialog is built from it.
        ShadowActivity.IntentForResult request = shadowOf(issuing).getNextStartedActivityForResult();
        FaPiaoTianKai_AddTiaoMu_Dialog dialog = Robolectric.buildActivity(FaPiaoTianKai_AddTiaoMu_Dialog.class,
                request.intent).setup().get();
        dialog.findViewById(R.id.et_pinmu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_pop_window);
        // The popup's list receives its adapter only after a load, so the first item is clicked
        // once the adapter is set or after 5 s.
        AppHost.idleUntil(() -> list.getAdapter() != null, 5000);
        list.performItemClick(null, 0, 0);
        ((EditText) dialog.findViewById(R.id.et_price)).setText(price);
        ((EditText) dialog.findViewById(R.id.et_num)).setText(quantity);
        dialog.findViewById(R.id.queding).performClick();
        // The dialog finishes only when it accepts the input; only then is its result handed to
        // the issuing screen. Otherwise the dialog is returned still open.
        if (dialog.isFinishing()) {
            shadowOf(issuing).receiveResult(request.intent, shadowOf(dialog).getResultCode(),
                    shadowOf(dialog).getResultIntent());
        }
        return dialog;
    }

    /** Payer through the company dialog, then save: confirm, go on without a printer, wait for the outcome. */
    static void issue(InvoiceIssuingActivity issuing, String payer) throws Exception {
        issuing.payerEdit.performClick();
        issuing.searchEdit.setText(payer);
        issuing.autocompleteDialog.getDialog().findViewById(R.id.bt_dialog_footer_ok).performClick();
        issuing.findViewById(R.id.button_save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // The null check covers the time before the save creates its progress dialog; up to 20 s
        // is allowed for the issue to finish.
        AppHost.idleUntil(() -> issuing.progressDialog != null && !issuing.progressDialog.isShowing(), 20000);
    }

    /** Issues one invoice of one item (12.50 x 2) under the number, as the issuing test does. */
    void issueOne(String number) throws Exception {
        InvoiceIssuingActivity issuing = openIssuing();
        itemDialog(issuing, "12.50", "2");
        issuing.invoiceNumberEdit.setText(number);
        issue(issuing, "示例贸易有限公司");
    }

    /** The activity the screen started, set up. */
    static <T extends Activity> T next(Activity from, Class<T> target) throws Exception {
        // The wait allows 10 s, twice openIssuing's, for the target to be started.
        Intent intent = waitForStart(from, target, 10000);
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Rows of the app's local database. */
    static int count(Activity activity, String table, String where, String... args) {
        // Opens its own DAO on the activity and closes cursor and DAO before returning, so counts
        // repeated inside idleUntil leave nothing open.
        InvoiceDao dao = new InvoiceDao(activity);
        Cursor c = dao.queryRows(table, where, args, null, null);
        int n = c.getCount();
        c.close();
        dao.close();
        return n;
    }
}
