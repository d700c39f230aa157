/*
 * Drives the settings screens under Robolectric as real operators would, logging in through the
 * login screen each time, and checks both what a screen's adapters hold and what a later screen or
 * login sees. Each test opens a screen with AdminSteps.open, which waits until the screen's worker
 * has filled its adapter. It then presses row buttons and dialog OK buttons, and waits again with
 * waitFor before reading results. Number ranges are compared through range(), which flattens a
 * record to one string so that a single assertEquals checks the owner and both ends.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.LabelRecord;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Administration: number ranges, operators and trading partners, from the settings screens. */
@RunWith(RobolectricTestRunner.class)
public class AdminRangesTest extends AdminSteps {

    /**
     * Flattens a record to owner:start~end; for example, the supervisor's remaining range reads
     * 370102100088:00000101~00001000.
     */
    private static String range(AccountRecord r) {
        return r.getOwnerId() + ":" + r.getStartNumber() + "~" + r.getEndNumber();
    }

    @Test
    public void supervisorHandsRangeToShopAndShopSeesIt() throws Exception {
        loginAs(SUPERVISOR, SUPERVISOR_PASSWORD);
        // Waits for the supervisor's single range row and the two rows of the store list before
        // any tap, so row 0 below is the supervisor's own range.
        NumberPassageAllocationActivity screen = open(NumberPassageAllocationActivity.class, a -> a.numberAdapter.getCount() == 1 && a.storeAdapter.getCount() == 2);

        row(screen.numberAdapter, 0, R.id.btn_number_list_item_allocation).performClick();
        TextView member = (TextView) screen.dialog.getDialog().findViewById(R.id.et_store_allocation_dialog_member);
        // Picks the third entry of the member popup, the operator 赵开票, whose new range later shows
        // up under SHOP2.
        pick(member, 2);
        assertEquals("赵开票", member.getText().toString());
        ((TextView) screen.dialog.getDialog().findViewById(R.id.store_allocation_dialog_end_number)).setText("00000100");
        // OK with end number 00000100 splits the supervisor's range at that number: the shop
        // receives 00000001~00000100 and the supervisor keeps 00000101~00001000, as the two
        // assertions below check.
        pressOk(screen.dialog);
        // The store list grows from two rows to three once the worker has stored the allocation;
        // settle then lets the progress dialog close.
        waitFor(() -> screen.storeAdapter.getCount() == 3);
        settle();
        assertEquals(SUPERVISOR + ":00000101~00001000", range((AccountRecord) screen.numberAdapter.getItem(0)));
        assertEquals(SHOP2 + ":00000001~00000100", range((AccountRecord) screen.storeAdapter.getItem(2)));

        // The shop's own login must see the range too, both in AppContext and on its return
        // screen, where it is the second of two rows.
        loginAs(SHOP2, SHOP2_PASSWORD);
        assertEquals(SHOP2 + ":00000001~00000100", range(AppContext.getAccountRecords()[1]));
        NumberFallbackActivity shop = open(NumberFallbackActivity.class, a -> a.adapter.getCount() == 2);
        assertEquals(SHOP2 + ":00000001~00000100", range((AccountRecord) shop.adapter.getItem(1)));
    }

    @Test
    public void shopReturnsPartOfRangeOnlyAboveLastUsed() throws Exception {
        loginAs(USER, PASSWORD);
        NumberFallbackActivity screen = open(NumberFallbackActivity.class, a -> a.adapter.getCount() == 1);

        row(screen.adapter, 0, R.id.btn_number_fallback_list_item_allocation).performClick();
        TextView start = (TextView) screen.dialog.getDialog().findViewById(R.id.et_number_fallback_dialog_start_number);
        // The start field is prefilled with 00001002, one above 00001001, which the next step
        // shows is already used.
        assertEquals("00001002", start.getText().toString());
        // Entering the used number 00001001 is refused with a toast that names it.
        start.setText("00001001");
        pressOk(screen.dialog);
        settle();
        assertEquals("号码00001001已使用", lastToast());

        // Returning from 00001401 upward leaves the shop 00001001~00001400, so the new end is the
        // chosen start minus one.
        start.setText("00001401");
        pressOk(screen.dialog);
        waitFor(() -> "00001400".equals(((AccountRecord) screen.adapter.getItem(0)).getEndNumber()));
        assertEquals(USER + ":00001001~00001400", range((AccountRecord) screen.adapter.getItem(0)));
    }

    @Test
    public void operatorAddedEditedAndDisabledCannotLogIn() throws Exception {
        loginAs(SUPERVISOR, SUPERVISOR_PASSWORD);
        MaintenancePersonnelActivity screen = open(MaintenancePersonnelActivity.class, a -> a.adapter.getCount() == 3);

        screen.findViewById(R.id.btn_personnel_manager_add).performClick();
        ((EditText) screen.dialog.getDialog().findViewById(R.id.et_personner_add_username)).setText("孙开票");
        EditText password = (EditText) screen.dialog.getDialog().findViewById(R.id.et_personner_add_password);
        // Seven characters is one short of the eight-character minimum, so OK is refused with a
        // toast and the list stays at three rows.
        password.setText("1234567");
        pressOk(screen.dialog);
        settle();
        assertEquals("密码长度不能少于8位", lastToast());
        assertEquals(3, screen.adapter.getCount());
        // A nine-character password passes, and the new operator's login name is the supervisor's
        // number followed by 003.
        password.setText("shop33333");
        pressOk(screen.dialog);
        waitFor(() -> screen.adapter.getCount() == 4);
        settle();
        DetailRow added = (DetailRow) screen.adapter.getItem(3);
        assertEquals(SUPERVISOR + "003", added.getName());

        // Selects the new row; its list position is 4, while its buttons are read from adapter
        // index 3.
        screen.listView.performItemClick(null, 4, 4);
        row(screen.adapter, 3, R.id.btn_personnel_manager_update).performClick();
        ((EditText) screen.dialog.getDialog().findViewById(R.id.et_personner_add_username)).setText("孙三");
        pressOk(screen.dialog);
        waitFor(() -> "孙三".equals(((DetailRow) screen.adapter.getItem(3)).getNotes()));
        settle();
        // Editing another operator's name must leave the logged-in supervisor's stored password
        // unchanged.
        assertEquals(SUPERVISOR_PASSWORD, AppContext.getClientConfig().getUserPassword());
        row(screen.adapter, 3, R.id.btn_personnel_manager_disable).performClick();
        waitFor(() -> "0".equals(((DetailRow) screen.adapter.getItem(3)).getTag()));

        // A fresh screen reloads four rows, and the row text shows the edited name with the login
        // name in brackets.
        MaintenancePersonnelActivity again = open(MaintenancePersonnelActivity.class, a -> a.adapter.getCount() == 4);
        assertEquals("孙三(" + SUPERVISOR + "003)", ((TextView) again.adapter.getView(3, null, again.listView)
                .findViewById(R.id.tv_personnel_manager_content)).getText().toString());

        // Once disabled, the operator must not reach Home within five seconds, even with the right
        // password.
        LoginActivity login = openLogin();
        login.testCheckBox.performClick();
        pressLogin(login, SUPERVISOR + "003", "shop33333");
        assertEquals(null, waitForStart(login, HomeActivity.class, 5000));
    }

    @Test
    public void partnerAddedEditedAndDisabledSeenAfterReopening() throws Exception {
        loginAs(USER, PASSWORD);
        ExchangeUnitsActivity screen = open(ExchangeUnitsActivity.class, a -> a.unitAdapter.getCount() == 2);
        assertEquals("往来单位", ((TextView) screen.findViewById(R.id.tv_common_titlebar_title)).getText().toString());

        screen.findViewById(R.id.btn_exchange_unit_add).performClick();
        ((EditText) screen.editDialog.getDialog().findViewById(R.id.et_exchange_certificate_number)).setText("91370102MA3C000009");
        // The first OK has only the certificate number filled in, so it is refused with a toast
        // saying the name is empty.
        EditText name = (EditText) screen.editDialog.getDialog().findViewById(R.id.et_exchange_cn_name);
        pressOk(screen.editDialog);
        settle();
        assertEquals("单位名称不能为空", lastToast());
        name.setText("示例物流");
        pressOk(screen.editDialog);
        waitFor(() -> screen.unitAdapter.getCount() == 3);
        settle();
        // The new partner is the third row: its type holds the name, and its value is filled in by
        // the screen, so the test only checks that the value is not empty.
        LabelRecord added = (LabelRecord) screen.unitAdapter.getItem(2);
        assertEquals("示例物流", added.getType());
        assertTrue(added.getValue().length() > 0);

        screen.unitListView.performItemClick(null, 3, 3);
        row(screen.unitAdapter, 2, R.id.btn_personnel_manager_update).performClick();
        ((EditText) screen.editDialog.getDialog().findViewById(R.id.et_exchange_cn_name)).setText("示例物流中心");
        pressOk(screen.editDialog);
        waitFor(() -> "示例物流中心".equals(((LabelRecord) screen.unitAdapter.getItem(2)).getType()));
        // Idles just over a second before the next tap; the Bluetooth settings test notes that the
        // app ignores a tap within a second of another.
        AppHost.idleFor(1100);
        screen.unitListView.performItemClick(null, 3, 3);
        row(screen.unitAdapter, 2, R.id.btn_personnel_manager_disable).performClick();
        waitFor(() -> "0".equals(((LabelRecord) screen.unitAdapter.getItem(2)).getLabel()));

        // A new screen must load the edited name and the disabled label 0, which shows that both
        // were stored and not only held in the first screen's adapter.
        ExchangeUnitsActivity again = open(ExchangeUnitsActivity.class, a -> a.unitAdapter.getCount() == 3 && "0".equals(((LabelRecord) a.unitAdapter.getItem(2)).getLabel()));
        assertEquals("示例物流中心", ((LabelRecord) again.unitAdapter.getItem(2)).getType());
    }
}
