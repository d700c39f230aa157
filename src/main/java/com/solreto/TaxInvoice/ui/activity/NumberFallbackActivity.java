/*
 * Shows the segment records that belong to the logged-in operator in a list, and lets the user
 * send part of a chosen record back through InvoiceApi.moveSegment. onCreate wires the views,
 * gives one items list to the adapter and starts a load thread. loadNumbers queries every segment
 * for the session's getDjxh() value and keeps the operator's own records. It republishes them to
 * the adapter and to AppContext.accountRecords, then posts a message to handler.
 * showFallbackDialog prefills a start and end number, and submitRange checks the range before
 * calling the service.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.NumberFallbackAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class NumberFallbackActivity extends BaseActivity implements OnClickListener {
    private final String tag = this.getClass().getSimpleName();
    // 组件声明区域
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private ListView listView;

    private InvoiceApi service;
    private List items;
    NumberFallbackAdapter adapter;
    /**
     * Result holder passed to the service. loadNumbers and submitRange each assign a new instance
     * before their call, so it only reflects the latest request.
     */
    ServiceResult request;
    ProgressDialog progressDialog;
    CommonDialog dialog;

    // Handler区域
    Handler handler = new NumberFallbackHandler(this);

    // 定义方法区域
    /**
     * 初始化组件
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_number_fallback_listview);
        titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
        titleView.setText(R.string.number_fallback_title);
        leftButton = (Button) findViewById(R.id.btn_title_left);
        rightButton = (Button) findViewById(R.id.btn_title_right);
    }

    /**
     * 提交号段回退请求
     *
     * @param startNumber 起始号码
     * @param endNumber   终止号码
     * @param record      AccountRecord
     */
    void submitRange(String startNumber, String endNumber,
            AccountRecord record) {
        try {
            // 该类型的号段数量须为100的整数倍
            if (record.getType().equals(AppContext.batchType)) {
                // Counts are inclusive. For example, 1001 to 1100 gives (1100 - 1001) + 1 = 100,
                // which passes, while 1001 to 1050 gives 50 and sends message 5 without calling
                // the service. Non-numeric input throws NumberFormatException, which is handled
                // below as message 3. Other record types skip this parse entirely.
                long sNumber = Long.parseLong(startNumber.trim());
                long eNumber = Long.parseLong(endNumber.trim());
                if (((eNumber - sNumber) + 1) % 100 != 0) {
                    handler.sendEmptyMessage(5);
                    return;
                }
            }

            // A fresh result object is used per submit. Message 4 is sent once moveSegment
            // returns, and the request status is not inspected here.
            request = new ServiceResult();
            // In this call the operator code is the third argument and the getDjxh() value is the last,
            // around the record's id, type and code.
            service.moveSegment(AppContext.getClientConfig(), request,
                    AppContext.getClientConfig().getOperatorCode(), record.getId(),
                    record.getType(), record.getCode(),
                    AppContext.getClientConfig().getDjxh(), startNumber, endNumber);
            handler.sendEmptyMessage(4);
        } catch (NumberFormatException e) {
            Log.e(tag, e.getMessage(), e);
            handler.sendEmptyMessage(3);
        }
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 开始载入数据线程
     */
    final void startLoad() {
        new NumberFallbackLoadThread(this).start();
    }

    final void loadNumbers() {
        try {
            request = new ServiceResult();
            AccountRecord[] records = service.queryAllSegments(AppContext.getClientConfig(),
                    request, AppContext.getClientConfig().getDjxh());
            // Cleared before filtering, so that when no operator-owned record is found,
            // accountRecords stays null instead of keeping an earlier array.
            AppContext.accountRecords = null;
            // items is replaced only when the query returns records, on the UI thread where the
            // adapter reads it. A null or empty result keeps the previous items, and those are
            // republished below.
            List loaded = items;
            if ((records != null) && (records.length > 0)) {
                loaded = new ArrayList();
                for (AccountRecord item : records) {
                    // Only records whose owner id equals the logged-in operator are kept.
                    if (!item.getOwnerId().equals(AppContext.getClientConfig().getOperatorCode())) {
                        continue;
                    }
                    loaded.add(item);
                }
                replaceOnUiThread(items, loaded, adapter);
            }

            // Example: the query returns 3 records and 2 belong to the operator, so accountRecords
            // becomes a 2-element array. When the query returns nothing, loaded is still the old
            // items list, so its contents are copied back into accountRecords.
            if (loaded.size() > 0) {
                AccountRecord[] as = new AccountRecord[loaded.size()];
                for (int i = 0; i < loaded.size(); i++) {
                    AccountRecord item = (AccountRecord) loaded.get(i);
                    as[i] = item;
                }
                AppContext.accountRecords = as;
            }

            // Message 2 marks a finished load. Message 3 covers any exception during the load,
            // including one from the service query.
            handler.sendEmptyMessage(2);
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 显示一个用于输入起始和终止号码的对话框
     *
     * @param record AccountRecord
     */
    public void showFallbackDialog(AccountRecord record) {
        try {
            this.dialog = new CommonDialog(this);

            LayoutInflater inflater = this.getLayoutInflater();
            View layout = inflater.inflate(
                    R.layout.number_fallback_dialog_layout, null);
            TextView startNumberView = (TextView) layout
                    .findViewById(R.id.et_number_fallback_dialog_start_number);
            TextView endNumberView = (TextView) layout
                    .findViewById(R.id.et_number_fallback_dialog_end_number);
            // The start field gets the record's next number when it has one, otherwise its start
            // number. The end field always gets the record's end number.
            if (TextUtils.isEmpty(record.getNextNumber()))
                startNumberView.setText(record.getStartNumber());
            else
                startNumberView.setText(record.getNextNumber());
            endNumberView.setText(record.getEndNumber());

            dialog.setCustomView(layout);
            dialog.setCancelButton(this.getString(R.string.cancel));
            // The OK listener receives both number views and the record, so it can read whatever
            // the user typed at click time.
            dialog.setOkButton(
                    this.getString(R.string.sure),
                    new NumberFallbackSubmitClickListener(this, startNumberView,
                            endNumberView, record));
            dialog.getDialog().show();
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(this, "105003", "号段回退时出错", e);
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            // The right title button reloads the list by starting another load thread.
            case R.id.btn_title_right:
                this.startLoad();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setContentView(R.layout.number_fallback_layout);
            this.getApp().addActivity(this);

            this.service = new InvoiceApi();

            this.initViews();
            this.bindListeners();

            // items must exist before the adapter is built from it and before startLoad runs,
            // since loadNumbers reads it.
            this.items = new ArrayList();
            this.adapter = new NumberFallbackAdapter(this, items);
            listView.setAdapter(adapter);

            // The first load starts only after the adapter is attached to the list view.
            this.startLoad();
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(this, "105002", "号段回退界面初始化出错", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the application's list, undoing the addActivity call made in
        // onCreate.
        this.getApp().removeActivity(this);
        super.onDestroy();
    }

}
