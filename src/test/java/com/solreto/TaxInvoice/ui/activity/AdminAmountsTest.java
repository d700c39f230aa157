/*
 * Drives the administration screens end to end through the helpers inherited from AdminSteps. Each
 * test logs in, opens a screen, waits for its adapters to load, and then enters amounts in a
 * dialog. An over-large amount must be refused with a toast, and a smaller one must be accepted.
 * After that the test checks the amounts shown afterwards on both the giving and the receiving
 * side. Expected figures follow from each other: moving 1000 out of 100000 leaves 99000.00, and
 * returning 400 of 1000 leaves 600.00. Amounts are compared as the exact text shown.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.ItemRow;
import com.solreto.invoice.model.PeriodRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Administration: monthly limits, permissions and over-limit amounts moved between the taxpayer and a shop;
 * monthly limits and over-limit amounts are the 双定户's.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminAmountsTest extends AdminSteps {

    /**
     * Casts the adapter's item at position to PeriodRecord, so it fails with a ClassCastException
     * if the adapter holds another type.
     */
    private static PeriodRecord period(android.widget.Adapter adapter, int position) {
        return (PeriodRecord) adapter.getItem(position);
    }

    @Test
    public void monthlyLimitDialogOffersTheExactUnusedAmount() throws Exception {
        // Edits the server's stored limit record for the supervisor before login, so the screen
        // loads these figures.
        String[] limit = server.getState().find("limit", 0, FIXED_SUPERVISOR);
        // With 100000.30 here and 20000.10 at index 9, the dialog must offer their difference,
        // 80000.20. It shows this as "80000.2", with no extra digits from the subtraction.
        limit[4] = "100000.30";
        limit[9] = "20000.10";
        loginAs(FIXED_SUPERVISOR, FIXED_SUPERVISOR_PASSWORD);
        // Waits until the adapter holds both rows, because the click below needs row 0 to exist.
        MonthLimitMoneyActivity screen = openFromSettings(R.id.btn_system_setting_month_money_allocation, MonthLimitMoneyActivity.class, a -> a.competenceAdapter.getCount() == 2);
        row(screen.competenceAdapter, 0, R.id.btn_month_limit_money_allocation).performClick();
        // The money field is read straight after opening the dialog, so this is its prefilled
        // value.
        assertEquals("80000.2", ((EditText) screen.dialog.getDialog().findViewById(R.id.et_month_limit_allocation_dialog_money)).getText().toString());
    }

    @Test
    public void monthlyLimitSetForShopAndRolledBackByIt() throws Exception {
        loginAs(FIXED_SUPERVISOR, FIXED_SUPERVISOR_PASSWORD);
        // Waits for both lists, two limit rows and one shop row, so the later count of 2 shows
        // that exactly one row was added.
        MonthLimitMoneyActivity screen = openFromSettings(R.id.btn_system_setting_month_money_allocation, MonthLimitMoneyActivity.class, a -> a.competenceAdapter.getCount() == 2 && a.competencedAdapter.getCount() == 1);

        row(screen.competenceAdapter, 0, R.id.btn_month_limit_money_allocation).performClick();
        pick(screen.dialog.getDialog().findViewById(R.id.et_month_limit_allocation_dialog_member), 2);
        pick(screen.dialog.getDialog().findViewById(R.id.et_month_limit_allocation_dialog_ndustry), 0);
        pick(screen.dialog.getDialog().findViewById(R.id.et_month_limit_allocation_dialog_type), 0);
        EditText money = (EditText) screen.dialog.getDialog().findViewById(R.id.et_month_limit_allocation_dialog_money);
        // With the default server state, the dialog offers 80000.0 before any edit.
        assertEquals("80000.0", money.getText().toString());
        money.setText("90000");
        pressOk(screen.dialog);
        // settle lets the refused request finish before the toast is read.
        settle();
        // 90000 is above the 80000 offered, so it is refused and no row is added.
        assertEquals("调整金额90000超出可用月限额", lastToast());
        money.setText("1000");
        pressOk(screen.dialog);
        // Polls until the new shop row appears, because the save is asynchronous.
        waitFor(() -> screen.competencedAdapter.getCount() == 2);
        // The added row is at index 1, after the one already there, and getStartDate holds its
        // amount.
        assertEquals(FIXED_SHOP2 + " 1000.00", period(screen.competencedAdapter, 1).getCode() + " "
                + period(screen.competencedAdapter, 1).getStartDate());
        // The supervisor's row drops by the 1000 given out, to 99000.00.
        assertEquals("99000.00", period(screen.competenceAdapter, 0).getStartDate());

        // A second login as the shop sees the 1000 it was just given.
        loginAs(FIXED_SHOP2, FIXED_SHOP2_PASSWORD);
        MonthLimitMoneyRallbackActivity shop = openFromSettings(R.id.btn_system_setting_month_money_rallback, MonthLimitMoneyRallbackActivity.class, a -> a.adapter.getCount() == 1);
        row(shop.adapter, 0, R.id.btn_month_limt_money_fallback_list_item_rallback).performClick();
        pick(shop.dialog.getDialog().findViewById(R.id.et_month_limit_money_fallback_dialog_industry), 0);
        pick(shop.dialog.getDialog().findViewById(R.id.et_month_limit_money_fallback_dialog_type), 0);
        ((EditText) shop.dialog.getDialog().findViewById(R.id.et_month_limit_money_fallback_dialog_money)).setText("400");
        pressOk(shop.dialog);
        // Giving back 400 of the 1000 leaves 600.00 on the shop's row.
        waitFor(() -> "600.00".equals(period(shop.adapter, 0).getStartDate()));
    }

    @Test
    public void permissionGrantedAndWithdrawn() throws Exception {
        loginAs(SUPERVISOR, SUPERVISOR_PASSWORD);
        // Waits for two number rows and one store row, so the count of 2 below shows one new
        // grant.
        PermissionsMaintenanceActivity screen = open(PermissionsMaintenanceActivity.class, a -> a.numberAdapter.getCount() == 2 && a.storeAdapter.getCount() == 1);

        row(screen.numberAdapter, 0, R.id.btn_permsiion_allocation_list_item_allocation).performClick();
        pick(screen.dialog.getDialog().findViewById(R.id.et_permission_allocation_dialog_member), 2);
        TextView month = (TextView) screen.dialog.getDialog().findViewById(R.id.et_permission_allocation_month_money);
        TextView cache = (TextView) screen.dialog.getDialog().findViewById(R.id.et_permission_allocation_cache_money);
        // The two prefilled fields are the available month amount and the cache amount, read
        // before any edit.
        assertEquals("40000.0 5000.00", month.getText() + " " + cache.getText());
        month.setText("50000");
        pressOk(screen.dialog);
        settle();
        // 50000 is above the 40000.0 offered, so the grant is refused.
        assertEquals("分配金额超出可用权限", lastToast());
        month.setText("1000");
        cache.setText("100");
        pressOk(screen.dialog);
        waitFor(() -> screen.storeAdapter.getCount() == 2);
        PeriodRecord granted = period(screen.storeAdapter, 1);
        // The new grant is row 1, with the month amount in getEndDate and the cache amount in
        // getOpenDate.
        assertEquals(SHOP2 + " 1000.00 100.00", granted.getCode() + " " + granted.getEndDate() + " " + granted.getOpenDate());

        loginAs(SHOP2, SHOP2_PASSWORD);
        PermissionRallbackActivity shop = open(PermissionRallbackActivity.class, a -> a.adapter.getCount() == 1);
        row(shop.adapter, 0, R.id.btn_permsiion_fallback_list_item_allocation).performClick();
        ((TextView) shop.dialog.getDialog().findViewById(R.id.et_permission_fallback_dialog_monty_money)).setText("400");
        pressOk(shop.dialog);
        // Taking back 400 of the 1000 month amount leaves 600.00.
        waitFor(() -> "600.00".equals(period(shop.adapter, 0).getEndDate()));
        // After the give-back the cache amount on the same row reads 0.00 rather than the 100.00
        // granted.
        assertEquals("0.00", period(shop.adapter, 0).getOpenDate());
    }

    @Test
    public void overLimitDistributedToShopAndReturned() throws Exception {
        loginAs(FIXED_SUPERVISOR, FIXED_SUPERVISOR_PASSWORD);
        // Waits for one unallocated and one allocated row before distributing.
        OverrateDistributionActivity screen = open(OverrateDistributionActivity.class, a -> a.unallocatedAdapter.getCount() == 1 && a.allocatedAdapter.getCount() == 1);

        row(screen.unallocatedAdapter, 0, R.id.btn_distribute).performClick();
        EditText type = (EditText) screen.dialog.getDialog().findViewById(R.id.et_distribution_invoice_type);
        EditText industry = (EditText) screen.dialog.getDialog().findViewById(R.id.et_distribution_kindof_industry);
        pick(type, 0);
        // Choosing type 0 sets the field's tag to "51" and loads two industries. This is why the
        // industry is picked only after the type.
        assertEquals("51 2", type.getTag() + " " + screen.industryData.size());
        pick(industry, 1);
        pick(screen.dialog.getDialog().findViewById(R.id.et_distribution_clerk), 1);
        EditText money = (EditText) screen.dialog.getDialog().findViewById(R.id.et_distribution_money);
        money.setText("5000");
        pressOk(screen.dialog);
        settle();
        // The balance on offer is 3000.00, so 5000 is refused with a toast naming both figures.
        assertEquals("金额5000超出余额3000.00", lastToast());
        money.setText("1000");
        pressOk(screen.dialog);
        waitFor(() -> screen.allocatedAdapter.getCount() == 2);
        // The unallocated balance falls from 3000.00 to 2000.00 after 1000 is given out.
        assertEquals("2000.00", ((ItemRow) screen.unallocatedAdapter.getItem(0)).getNotes());
        // The new allocated row, at index 1, carries the shop's code in getPrice and its amount in
        // getNotes.
        assertEquals(FIXED_SHOP1 + " 1000.00", ((ItemRow) screen.allocatedAdapter.getItem(1)).getPrice() + " "
                + ((ItemRow) screen.allocatedAdapter.getItem(1)).getNotes());

        // The return screen lists both allocated rows, and row 1 is the 1000 just given to the
        // shop.
        OverrateBackSpaceActivity back = open(OverrateBackSpaceActivity.class, a -> a.adapter.getCount() == 2);
        row(back.adapter, 1, R.id.btn_distribute).performClick();
        ((EditText) back.dialog.getDialog().findViewById(R.id.et_distribution_money)).setText("300");
        pressOk(back.dialog);
        // Returning 300 of 1000 leaves 700.00.
        waitFor(() -> "700.00".equals(((ItemRow) back.adapter.getItem(1)).getNotes()));
    }

    @Test
    public void fillTaxComputedAndApplied() throws Exception {
        loginAs(FIXED_SUPERVISOR, FIXED_SUPERVISOR_PASSWORD);
        // Checks for null first because cdeAdapter is still null until the screen's data arrives.
        OverrateFillTaxActivity screen = openFromSettings(R.id.btn_system_setting_shenqingchaodinge, OverrateFillTaxActivity.class, a -> a.cdeAdapter != null && a.cdeAdapter.getCount() == 2);

        pick(screen.invoiceTypeEdit, 0);
        pick(screen.invoiceChildEdit, 0);
        // Picking sub-item 0 stores "A" as the field's tag.
        assertEquals("A", screen.invoiceChildEdit.getTag());
        screen.fullMoneyEdit.setText("1000");
        screen.findViewById(R.id.btn_calculate).performClick();
        // For a full amount of 1000 the calculation shows 50.00 as the tax to pay.
        waitFor(() -> shownMessage().contains("应补税额50.00元"));
        screen.findViewById(R.id.btn_askfor).performClick();
        waitFor(() -> shownMessage().startsWith("申请成功"));

        // The title's right button reloads the list, which then has a third entry for the new
        // application.
        screen.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> screen.cdeAdapter.getCount() == 3);
        // cdeAdapter items are maps, and the new one at index 2 holds the applied 1000 under the
        // key "JE".
        assertEquals("金额：1000.00", ((Map) screen.cdeAdapter.getItem(2)).get("JE"));
    }

    /** The text of the message dialog shown last ("" when none). */
    private static String shownMessage() {
        // Returns "" when no dialog has been shown or it has no content view, so waitFor
        // conditions can poll it before the message appears.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d == null ? null : (TextView) d.findViewById(R.id.tx_dialog_content);
        return text == null ? "" : text.getText().toString();
    }
}
