/*
 * Keeps the list of exchange units (往来单位) for the current company code. Rows come from the remote
 * InvoiceApi and are cached in the local company table; the table is then read back into units,
 * the list the adapter shows. loadUnits shows a progress dialog and starts
 * ExchangeUnitsLoadThread2, and deleteUnit starts ExchangeUnitsLoadThread. The add and edit
 * dialogs pass their four fields to addUnit and updateUnit, which call the server and then copy
 * the change into the local table. Results go to ExchangeUnitsHandler as message 2 after an add,
 * update or status change, 3 on failure and 4 after a fetch.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.MaintenancePersonnelAdapter;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.TaxInvoice.view.CustomListView;
import com.solreto.TaxInvoice.view.RefreshListener;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.LabelRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExchangeUnitsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener {

    private final String tag = this.getClass().getSimpleName();
    /**
     * Static, so every instance shares it; fetchUnits asks for records pageOffset+1 to
     * pageOffset+30, that is records 1 to 30 while it is 0.
     */
    private static int pageOffset = 0;

    private TextView enableCountView;
    private TextView disableCountView;
    private Button leftButton;
    private Button rightButton;

    CustomListView unitListView;
    CommonDialog editDialog;
    ProgressDialog loadingDialog;
    /**
     * Replaced with a fresh ServiceResult before each API call and filled in by InvoiceApi; a
     * status of "ok" is what addUnit and updateUnit treat as success.
     */
    ServiceResult apiResult;

    private InvoiceApi unitApiClient;
    /**
     * Created once in onCreate and handed to the adapter; fetchUnits clears and refills this same
     * list rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List units;
    MaintenancePersonnelAdapter unitAdapter;
    /**
     * Null until a list row is tapped; showEditDialog, updateUnit and setUnitStatus all
     * dereference it.
     */
    private LabelRecord selectedUnit;
    private Button addButton;

    Handler handler = new ExchangeUnitsHandler(this);
    PopupWindow popupWindow;
    private View popupView;
    ListView popupListView;
    /**
     * Maps holding each certificate type under the key "txtType"; the add dialog uses the first
     * one as its default.
     */
    List certificateTypes;
    SimpleAdapter certificateAdapter;

    private TextView titleView;

    /**
     * Hands the spell field to an ExchangeUnitsTextWatcher attached to the name field, so edits to
     * the name reach code that holds the spell field.
     */
    private void bindNameSpellSync(final EditText nameText, final EditText spellText) {
        nameText.addTextChangedListener(new ExchangeUnitsTextWatcher(this, spellText));
    }

    /**
     * Field mapping sent to the server: name to type, company code to both name and code, "1" to
     * label, spell to value, card type to unit and card number to extra; label "1" is counted as
     * enabled by updateCounts.
     */
    final void addUnit(String cardType, String cardNum, String cnName, String cnSpell) {
        try {
            apiResult = new ServiceResult();
            LabelRecord unit = new LabelRecord();
            unit.setType(cnName);
            unit.setName(AppContext.getClientConfig().getCompanyCode());
            unit.setCode(AppContext.getClientConfig().getCompanyCode());
            unit.setLabel("1");
            unit.setValue(cnSpell);
            unit.setUnit(cardType);
            unit.setExtra(cardNum);

            String unitId = unitApiClient.addCustomer(AppContext.getClientConfig(), apiResult, unit);
            // A row is cached locally only when the server returns a non-empty id and an "ok"
            // status; that id becomes the row's _id.
            if (!TextUtils.isEmpty(unitId) && "ok".equals(apiResult.status)) {
                ContentValues values = new ContentValues();
                values.put("cardType", cardType);
                values.put("cardNum", cardNum);
                values.put("cnName", cnName);
                values.put("cnSpell", cnSpell);
                values.put("cFlag", "1");
                values.put("cCode", AppContext.getClientConfig().getCompanyCode());
                // djxh is set to the company code because fetchUnits reads local rows by djxh, so
                // the new row shows up in the next local query.
                values.put("djxh", AppContext.getClientConfig().getCompanyCode());
                values.put("_id", unitId);
                helper.insertRow(values, DbConstants.companyTable);
            }
            Log.i(tag, apiResult.status + "-------------------" + apiResult.message);

            // Message 2 is sent even when the server refused the add; the outcome is left in
            // apiResult.
            handler.sendEmptyMessage(2);
        } catch (Exception ex) {
            Log.i(tag, ex.getMessage(), ex);
            DialogUtils.showExceptionDialogWithRelogin(this, "109002", "添加往来单位出错", ex.getMessage());
            // On an exception the error dialog (code 109002) is shown and message 3 is sent
            // instead of 2.
            handler.sendEmptyMessage(3);
        }
    }

    private void initPopupWindow() {
        try {
            popupView = LayoutInflater.from(ExchangeUnitsActivity.this).inflate(R.layout.common_pop_window, null, true);
            popupWindow = new PopupWindow(popupView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupListView = (ListView) popupView.findViewById(R.id.lv_pop_window);

            // Each type string is wrapped in a map so that SimpleAdapter can bind the "txtType"
            // key to the txtContent view.
            String types[] = this.getResources().getStringArray(R.array.array_certificate_type);
            certificateTypes = new ArrayList();
            for (int i = 0; i < types.length; i++) {
                Map map = new HashMap();
                map.put("txtType", types[i]);
                certificateTypes.add(map);
            }
            certificateAdapter = new SimpleAdapter(
                    ExchangeUnitsActivity.this,
                    certificateTypes,
                    R.layout.list_item_only_text,
                    new String[]{"txtType"},
                    new int[]{R.id.txtContent});
        } catch (Exception ex) {
            DialogUtils.showExceptionDialogWithRelogin(this, "109001", "初始化弹出窗失败", ex.getMessage());
        }
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        unitListView.setOnItemClickListener(this);
        // Pull-to-refresh on the list calls onRefresh below.
        unitListView.setonRefreshListener(this);
    }

    private void initViews() {
        enableCountView = (TextView) findViewById(R.id.tv_exchange_unit_enable_number);
        disableCountView = (TextView) findViewById(R.id.tv_exchange_unit_disable_number);
        leftButton = (Button)findViewById(R.id.btn_title_left);

        titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
        titleView.setText(getString(R.string.title_wldw));

        rightButton = (Button)findViewById(R.id.btn_title_right);
        // INVISIBLE keeps the button's space in the title bar; onClick still maps it to loadUnits.
        rightButton.setVisibility(View.INVISIBLE);
        addButton = (Button)findViewById(R.id.btn_exchange_unit_add);
        unitListView = (CustomListView) findViewById(R.id.lv_exchange_unit);
    }

    private void showAddDialog() {
        try {
            editDialog = new CommonDialog(this);
            View view = this.getLayoutInflater().inflate(R.layout.exchange_unit_edit_layout, null);
            final EditText cardTypeText = (EditText) view.findViewById(R.id.et_exchange_certificate_type);
            // Throws if certificateTypes is null or empty, and the empty catch below then means no
            // dialog appears.
            cardTypeText.setText(((Map)certificateTypes.get(0)).get("txtType").toString());
            cardTypeText.setOnClickListener(new ExchangeUnitsTypeDropdownListener(this, cardTypeText));

            final EditText cardNumText = (EditText) view.findViewById(R.id.et_exchange_certificate_number);
            final EditText nameText = (EditText) view.findViewById(R.id.et_exchange_cn_name);
            final EditText spellText = (EditText) view.findViewById(R.id.et_exchange_cn_spell);
            bindNameSpellSync(nameText, spellText);

            editDialog.setCustomView(view);
            // The OK button gets a submit listener holding all four fields.
            editDialog.setOkButton(this.getString(R.string.sure), new ExchangeUnitsSubmitListener(this, cardTypeText, cardNumText, nameText, spellText));
            editDialog.setCancelButton(this.getString(R.string.cancel));
            editDialog.show();
        } catch (Exception ex) {

        }
    }

    final void loadUnits() {
        // With no network, only a toast is shown and no progress dialog is opened.
        if (isNetworkAvailable(this)) {
            loadingDialog = AppUtils.showProgressDialog(this, false, "正在加载数据中，请稍后..");
            loadingDialog.show();
            new ExchangeUnitsLoadThread2(this).start();
        }
        else {
            showToast("网络连接失败！", Toast.LENGTH_SHORT, 0);
        }
    }

    final void fetchUnits() {
        try {
            apiResult = new ServiceResult();
            // The start and end record numbers are sent as decimal strings, for example "1" and
            // "30".
            LabelRecord[] unitsFromWs = unitApiClient.queryCustomers(AppContext.getClientConfig(), apiResult, AppContext.getClientConfig().getCompanyCode(), (pageOffset + 1) + "", (pageOffset + 30) + "");
            // The local table is wiped only when the server returns at least one record; a null or
            // empty reply keeps the cached rows, and the local query below still shows them.
            if (unitsFromWs != null && unitsFromWs.length > 0) {
                helper.deleteAllRows(DbConstants.companyTable);
                for (LabelRecord unit : unitsFromWs) {
                    ContentValues values = new ContentValues();
                    values.put("cardType", unit.getUnit());
                    values.put("cardNum", unit.getExtra());
                    values.put("cnName", unit.getType());
                    values.put("cnSpell", unit.getValue());
                    values.put("cFlag", unit.getLabel());
                    values.put("cCode", unit.getName());
                    values.put("djxh", unit.getCode());
                    // The server's leader value becomes the local _id, which updateUnit later uses
                    // as the row key.
                    values.put("_id", unit.getLeader());
                    helper.insertRow(values, DbConstants.companyTable);
                    Log.i(tag, "___________________________" + unit.getType());
                }
            }
            // Cleared in place rather than replaced, so the adapter's list reference stays valid.
            if (units != null && units.size() > 0) {
                units.clear();
            }
            // Only rows whose djxh equals the current company code are loaded.
            Cursor cursor = helper.queryRows(DbConstants.companyTable, "djxh=?", new String[]{AppContext.getClientConfig().getCompanyCode()}, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                List unitList = new ArrayList();
                for (int i = 0; i < cursor.getCount(); i++) {
                    LabelRecord unit = new LabelRecord();
                    // Suffix is not stored in the table, so every loaded unit gets an empty one.
                    unit.setSuffix("");
                    unit.setName(cursor.getString(cursor.getColumnIndex("cCode")));
                    unit.setLabel(cursor.getString(cursor.getColumnIndex("cFlag")));
                    unit.setType(cursor.getString(cursor.getColumnIndex("cnName")));
                    unit.setCode(cursor.getString(cursor.getColumnIndex("djxh")));
                    unit.setLeader(cursor.getString(cursor.getColumnIndex("_id")));
                    unit.setValue(cursor.getString(cursor.getColumnIndex("cnSpell")));
                    unit.setExtra(cursor.getString(cursor.getColumnIndex("cardNum")));
                    unit.setUnit(cursor.getString(cursor.getColumnIndex("cardType")));
                    unitList.add(unit);
                    cursor.moveToNext();
                }
                // Rows are collected first and then added in one call, so units changes once
                // rather than row by row.
                units.addAll(unitList);
            }
            if (cursor != null) {
                cursor.close();
            }

            // Message 4 marks a completed fetch, including one where the server returned nothing.
            handler.sendEmptyMessage(4);
        } catch (Exception ex) {
            // Any failure, including a network error, sends message 3 without showing a dialog.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Pre-fills the shared edit layout from selectedUnit; with no unit selected, the
     * NullPointerException leads to the 109004 error dialog.
     */
    public void showEditDialog() {
        try {
            editDialog = new CommonDialog(this);

            View view = this.getLayoutInflater().inflate(R.layout.exchange_unit_edit_layout, null);
            final EditText cardTypeText = (EditText) view.findViewById(R.id.et_exchange_certificate_type);
            final EditText cardNumText = (EditText) view.findViewById(R.id.et_exchange_certificate_number);
            final EditText nameText = (EditText) view.findViewById(R.id.et_exchange_cn_name);
            final EditText spellText = (EditText) view.findViewById(R.id.et_exchange_cn_spell);
            bindNameSpellSync(nameText, spellText);
            // The type field here uses ExchangeUnitsDropdownListener, a different class from the
            // one in the add dialog.
            cardTypeText.setOnClickListener(new ExchangeUnitsDropdownListener(this, cardTypeText));
            nameText.setText(selectedUnit.getType());
            cardTypeText.setText(selectedUnit.getUnit());
            cardNumText.setText(selectedUnit.getExtra());
            spellText.setText(selectedUnit.getValue());

            editDialog.setCustomView(view);
            editDialog.setOkButton(this.getString(R.string.sure), new ExchangeUnitsClickListener(this, cardTypeText, cardNumText, nameText, spellText));
            editDialog.setCancelButton(this.getString(R.string.cancel));
            editDialog.show();
        } catch (Exception ex) {
            DialogUtils.showExceptionDialogWithRelogin(this, "109004", "创建修改往来单位窗体失败", ex.getMessage());
        }
    }

    /**
     * Shows the progress dialog before the thread starts and passes itemID to
     * ExchangeUnitsLoadThread.
     */
    public void deleteUnit(int itemID) {
        loadingDialog = AppUtils.showProgressDialog(this, false, this.getString(R.string.common_dialog_message_loading));
        loadingDialog.show();
        new ExchangeUnitsLoadThread(this, itemID).start();
    }

    /**
     * Name and leader both carry the selected unit's id, and label is copied from it, so an edit
     * keeps the unit's enabled or disabled state.
     */
    protected void updateUnit(String cardType, String cardNum, String cnName, String cnSpell) {
        try {
            apiResult = new ServiceResult();
            LabelRecord unit = new LabelRecord();
            unit.setType(cnName);
            unit.setName(selectedUnit.getLeader());
            unit.setCode(AppContext.getClientConfig().getCompanyCode());
            unit.setValue(cnSpell);
            unit.setUnit(cardType);
            unit.setExtra(cardNum);
            unit.setLeader(selectedUnit.getLeader());
            unit.setLabel(selectedUnit.getLabel());

            unitApiClient.updateCustomer(AppContext.getClientConfig(), apiResult, unit);
            if ("ok".equals(apiResult.status)) {// 修改数据库
                try {
                    ContentValues values = new ContentValues();
                    values.put("cardType", unit.getUnit());
                    values.put("cardNum", unit.getExtra());
                    values.put("cnName", unit.getType());
                    values.put("cnSpell", unit.getValue());
                    values.put("cFlag", unit.getLabel());
                    values.put("cCode", unit.getName());
                    values.put("djxh", unit.getCode());
                    values.put("_id", unit.getLeader());
                    // The local row is found by _id; if no row changes, only the message is set to
                    // "本地修改失败" and the status stays "ok".
                    if (helper.updateRows(DbConstants.companyTable, values, "_id = ?", new String[]{unit.getLeader()}) <= 0) {
                        apiResult.message = "本地修改失败";
                    }
                } catch (Exception ex) {
                    // A local database error is turned into the result message, and the flow still
                    // reaches message 2.
                    apiResult.message = ex.getMessage();
                }
            }

            handler.sendEmptyMessage(2);
        } catch (Exception ex) {
            Log.i(tag, ex.getMessage(), ex);
            DialogUtils.showExceptionDialog(this, "109005", "修改往来单位信息失败", ex);
            handler.sendEmptyMessage(3);
        }
    }

    public void setUnitStatus(int operationType) {
        try {
            apiResult = new ServiceResult();

            // The operation type is sent as its decimal string, for example 1 becomes "1"; the
            // local table is not updated here.
            unitApiClient.setCustomerFlag(AppContext.getClientConfig(), apiResult, AppContext.getClientConfig().getCompanyCode(), selectedUnit.getLeader(), operationType + "");
            handler.sendEmptyMessage(2);
        } catch (Exception ex) {
            Log.i(tag, ex.getMessage(), ex);
            handler.sendEmptyMessage(3);
        }
    }

    protected void updateCounts() {
        try {
            int enabled = 0, disabled = 0;

            if (units != null && units.size() > 0) {
                for (Iterator iterator = units.iterator(); iterator.hasNext(); ) {
                    LabelRecord unit = (LabelRecord) iterator.next();

                    // The label is parsed as an int: 1 counts as enabled and any other number as
                    // disabled, so labels "1", "0" and "1" give 2 and 1. A null or non-numeric
                    // label throws, and the 109007 dialog is shown instead of the counts.
                    if (Integer.parseInt(unit.getLabel()) == 1) {
                        enabled++;
                    }
                    else {
                        disabled++;
                    }
                }
            }

            enableCountView.setText(getString(R.string.personnel_manager_enable) + "  " + enabled);
            disableCountView.setText(getString(R.string.personnel_manager_disable) + "  " + disabled);
        } catch (Exception ex) {
            DialogUtils.showExceptionDialogWithRelogin(this, "109007", "计算启用/作废数量出错", ex.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // On success, loadUnits checks the network again; onRefreshComplete is called here only on
        // the failure path.
        if (isNetworkAvailable(this)) {
            loadUnits();
        } else {
            unitListView.onRefreshComplete();
            showToast("请先连接网络", Toast.LENGTH_LONG, 0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                // The title's right button reloads the list, even though initViews makes it
                // invisible.
                loadUnits();
                break;
            case R.id.btn_exchange_unit_add:
                showAddDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setContentView(R.layout.activity_exchangeunit);
            // Registers with the application's activity list; onDestroy removes it again.
            getApp().addActivity(this);

            unitApiClient = new InvoiceApi();
            initViews();
            initPopupWindow();
            bindListeners();

            // The list must exist before the adapter is built and before loadUnits fills it.
            units = new ArrayList();
            unitAdapter = new MaintenancePersonnelAdapter(this, units);
            unitListView.setAdapter(unitAdapter);
            unitListView.headerState = 2;

            // The first load starts as soon as the screen is created.
            loadUnits();
        } catch (Exception ex) {
            DialogUtils.showExceptionDialog(this, "109001", "页面加载出错", ex);
        }
    }

    @Override
    protected void onDestroy() {
        getApp().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // Takes the row object from the parent view at the tapped position; it becomes the
            // target of later edit and status calls.
            selectedUnit = (LabelRecord) (parent.getItemAtPosition(position));
            // The adapter is given position - 1, so list position 1 is adapter row 0, which fits a
            // single header row ahead of the data.
            unitAdapter.setSelectedPosition(position - 1);
            unitAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            DialogUtils.showExceptionDialog(this, "109008", "转换选中项失败", ex);
        }
    }
}
