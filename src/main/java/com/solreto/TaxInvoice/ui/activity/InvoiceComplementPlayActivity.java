/*
 * Prepares a reprint screen for one invoice. The invoice number, its code and a serialized
 * InvoiceListItem arrive as Intent extras, and the matching line items are read from the invoice
 * item table into itemList. The number appears in the hint of a text view. The print and cancel
 * buttons hand off to listener classes that receive this activity, and those classes can read
 * invoiceInfo, itemList and the handler through package-visible fields. The activity registers
 * with MyApplication early in onCreate and removes itself in onDestroy.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.InvoiceItem;
import com.solreto.TaxInvoice.model.InvoiceListItem;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 补打发票界面控制类
 */
public class InvoiceComplementPlayActivity extends BaseActivity {

    private String number;
    private String code;
    final String tag = this.getClass().getSimpleName();

    // 发票基本信息
    InvoiceListItem invoiceInfo;
    // 发票号码
    private TextView invoiceNumberView;
    // 取消按钮、确定按钮
    private Button cancelButton, positiveButton;

    // 发票清单列表
    List itemList;
    private final int mode = 0;

    private MyApplication app;

    /**
     * 注册监听事件
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new InvoiceComplementPlayCloseListener(this));
        positiveButton.setOnClickListener(new InvoiceComplementPlayPrintListener(this));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        cancelButton = (Button) findViewById(R.id.btn_invoice_complement_play_cancel);
        positiveButton = (Button) findViewById(R.id.btn_invoice_complement_play_positive);

        invoiceNumberView = (TextView) findViewById(R.id.fapaohao);
    }

    /**
     * 加载明细
     */
    private void loadItems() {
        Cursor cursor = null;
        try {
            // Item rows are selected by invoice number and code. A null or empty cursor leaves
            // itemList empty.
            cursor = helper.queryPinmu(
                    DbConstants.invoicePinmuTable,
                    number, code);
            // 判断是否为空
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() == 0) {
                return;
            }
            // 移动光标至第一行
            cursor.moveToFirst();
            // Each row's columns are copied into the item as strings, with no numeric conversion
            // of money, unit price or quantity.
            for (int i = 0; i < cursor.getCount(); i++) {
                // 新建当前商品
                InvoiceItem loopPinmuInfo = new InvoiceItem();
                // 商品代码
                loopPinmuInfo.setCode(cursor.getString(cursor
                        .getColumnIndex("pm_daima")));
                // 商品号码
                loopPinmuInfo.setNumber(cursor.getString(cursor
                        .getColumnIndex("pm_haoma")));
                // 金额
                loopPinmuInfo.setMoney(cursor.getString(cursor
                        .getColumnIndex("pm_money")));
                // 商品名称
                loopPinmuInfo.setItemName(cursor.getString(cursor
                        .getColumnIndex("pm_pinmu")));
                // 序号
                loopPinmuInfo.setIndex(cursor.getString(cursor
                        .getColumnIndex("pm_xuhao")));
                // 单价
                loopPinmuInfo.setUnitPrice(cursor.getString(cursor
                        .getColumnIndex("pm_danjia")));
                // 数量
                loopPinmuInfo.setQuantity(cursor.getString(cursor
                        .getColumnIndex("pm_shuliang")));
                // 添加当前商品至商品列表
                itemList.add(loopPinmuInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(this, "100002",
                    "发票名目获取失败.", e);
        } finally {
            // The cursor is closed on both the normal path and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 启动界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            // 获取发票信息
            invoiceInfo = (InvoiceListItem) this.getIntent()
                    .getSerializableExtra("invoiceInfo");
            code = getIntent().getStringExtra("code");
            number = getIntent().getStringExtra("number");
            // 创建商品列表
            itemList = new ArrayList();

            app = (MyApplication) this.getApplication();
            // The activity registers before the layout loads, so a later failure in onCreate still
            // leaves it registered for onDestroy to remove.
            app.addActivity(this);

            // 加载布局
            setContentView(R.layout.invoice_complement_play_layout);
            // 初始化控件
            initViews();

            bindListeners();

            // 为发票号码显示控件赋值
            invoiceNumberView.setHint(getString(R.string.invoice_complement_play_hint) + number);
            // 加载数据
            loadItems();
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);

            DialogUtils.showExceptionDialog(this, "100000",
                    "补打界面加载失败.", e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }

    /**
     * This is a field initializer, so the handler exists from construction onward, before onCreate
     * runs.
     */
    Handler handler = new InvoiceComplementPlayHandler(this);
}
