/*
 * Reads invoice rows from the local invoice table for the current registration number and operator
 * code. Each row becomes an InvoiceListItem with num, time and total_money, and
 * InvoiceAllListAdapter displays the list. onCreate creates invoiceList before loadInvoices fills
 * it, and builds the adapter only after loading, so the adapter starts with the full list. Item
 * clicks, the back button and the more button go to separate listener classes that receive this
 * activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.InvoiceAllListAdapter;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.InvoiceListItem;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the locally stored invoice records for the current taxpayer (Djxh) and operator code.
 */
public class InvoiceAllListActivity extends BaseActivity {
    private MyApplication app;
    private final String tag = this.getClass().getSimpleName();
    private List invoiceList;
    private InvoiceAllListAdapter adapter;
    private ListView invoiceListView;
    private Button backButton, moreButton;

    /**
     * 注册监听事件
     */
    private void bindListeners() {
        invoiceListView.setOnItemClickListener(new InvoiceAllListItemClickListener(this));
        backButton.setOnClickListener(new InvoiceAllListCloseListener(this));
        moreButton.setOnClickListener(new InvoiceAllListSearchListener(this));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        invoiceListView = (ListView) findViewById(R.id.lv_invoice_all_list);
        moreButton = (Button) findViewById(R.id.btn_invoice_all_list_more);
        backButton = (Button) findViewById(R.id.btn_invoice_all_list_back);
    }

    /**
     * 从数据库加载开票记录
     */
    private void loadInvoices() {
        Cursor cursor = null;
        try {
            // Records are filtered by registration number (Djxh) and operator code. A null or empty cursor leaves
            // the list empty.
            cursor = helper.queryDailyTotals(DbConstants.invoiceTable,
                    AppContext.getClientConfig().getDjxh(),
                    AppContext.getClientConfig().getOperatorCode());
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() == 0) {
                return;
            }
            // The cursor moves to the first row, then advances once per iteration up to getCount.
            // For example, three rows give three items in cursor order.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                InvoiceListItem loopFapiaoInfo = new InvoiceListItem();
                loopFapiaoInfo.setNum(cursor.getString(cursor.getColumnIndex("num")));
                loopFapiaoInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                loopFapiaoInfo.setTotalMoney(cursor.getString(cursor.getColumnIndex("total_money")));
                invoiceList.add(loopFapiaoInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(this, "1031",
                    "查询开票记录出错", e);
        } finally {
            // Closing in finally releases the cursor on the exception path too, after the error
            // dialog.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 实现全部发票列表页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, outside the try
        // block.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_all_list_layout);
        try {
            // 初始化控件
            initViews();
            // 注册监听事件
            bindListeners();
            // 新建发票数据列表
            invoiceList = new ArrayList();
            // 加载发票数据
            loadInvoices();
            // 定义一个发票列表适配器
            adapter = new InvoiceAllListAdapter(this, invoiceList);
            // 为发票列表赋值
            invoiceListView.setAdapter(adapter);
            // 登记当前页面
            app = (MyApplication) this.getApplication();
            // Registration happens last in the try block, so an earlier failure leaves the
            // activity unregistered.
            app.addActivity(this);
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);

            DialogUtils.showExceptionDialog(this, "1031",
                    "界面初始化出错", e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }
}
