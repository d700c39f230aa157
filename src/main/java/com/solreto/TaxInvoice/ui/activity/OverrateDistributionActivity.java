/*
 * Shows the over-quota rows for the current tax number on two swipeable pages, unallocated and
 * allocated, and lets the user apply for one under a chosen invoice type, industry and operator.
 * onCreate builds the pager and listeners, creates the InvoiceApi and shared ServiceResult, and
 * binds each page's adapter to its own list. It then calls initData, which posts handler message 0
 * and starts a DistributionLoadThread. loadItems splits the queried rows between the two lists,
 * and loadPersons fills personData, which initPopupWindow reads for the operator field. A
 * successful submitDistribution calls initData again to reload both pages.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.DistributedAdapter;
import com.solreto.TaxInvoice.adapter.OverrateDistributionAdapter;
import com.solreto.TaxInvoice.adapter.ViewPagerViewsAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.ItemRow;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类 名 称：OverrateDistributionActivity<br>   
 * 类 描 述：超定额发票补税界面<br>   
 */
public class OverrateDistributionActivity extends BaseActivity {
    //获取类名用于记录日志
    private final String tag = getClass().getSimpleName();
    //标题栏左按钮（返回）
    private Button leftButton;
    //标题栏右按钮
    private Button rightButton;
    //标题栏标题
    private TextView titleView;
    //标头发票额度标签
    private Button moneyTab;
    //标头已配置标签
    private Button distributedTab;
    //发票额度指示标签
    private ImageView moneyIndicator;
    //已配置指示标签
    private ImageView distributedIndicator;
    //发票额度listview
    private ListView unallocatedList;
    //已配置額listview
    private ListView allocatedList;
    //pages
    private ViewPager viewPager;
    //pager adapter
    private ViewPagerViewsAdapter pageAdapter;
    //发票额度适配器
    OverrateDistributionAdapter unallocatedAdapter;
    //已配置额度适配器
    DistributedAdapter allocatedAdapter;
    //未分发票额列表
    private List unallocatedItems;
    //已分发票额列表
    private List allocatedItems;
    //申请超定额对话框
    CommonDialog dialog;
    //页面列表
    private List pages;
    //适配器
    List invoiceTypeData;
    List industryData;
    /**
     * Operator maps with keys personName and personCode, filled by loadPersons. The list stays
     * null until a query returns at least one operator, which is why initPopupWindow checks it
     * before use.
     */
    List personData;
    SimpleAdapter invoiceTypeAdapter;
    SimpleAdapter industryAdapter;
    SimpleAdapter personAdapter;
    //进度条
    ProgressDialog progressDialog;
    //申请表单发票种类滚动框
    ListView popInvoiceTypeList;
    //申请表单发票行业滚动框
    ListView popIndustryList;
    //申请表单经办人滚动框
    ListView popPersonList;
    //滚动框页面
    private View popupView;
    //弹出窗体
    PopupWindow popupWindow;
    //发票类型
    private NoteRecord[] invoiceTypes;
    //InvoiceApi对象
    private InvoiceApi invoiceService;
    //请求结果
    private ServiceResult request;

    /**
     * The methods below send it 0 before a load, 1 after success, and -1 together with request on
     * failure.
     */
    Handler handler = new DistributionHandler(this);

    /**
     * @Title: initData
     * @Description: 初始化页面主要信息
     */
    final void initData() {
        // Posts 0 before starting the background load, so the handler sees the start before any
        // result. Called from onCreate and after each successful submit.
        postHandlerMessage(handler, 0, 0, 0, null);
        DistributionLoadThread loadItems = new DistributionLoadThread(this);
        loadItems.start();
    }

    /**
     * @Title: switchPage 
     * @Description: 页面切换
     */
    void switchPage(int type) {
        // A type of 0 highlights the quota tab and its indicator; any other value highlights the
        // distributed tab. The pager then scrolls to page type, and only 0 and 1 exist, matching
        // the two pages added in initViews.
        if (type == 0) {
            moneyTab.setTextColor(getResources().getColor(R.color.sanguine));
            distributedTab.setTextColor(getResources().getColor(R.color.grey));
            moneyIndicator.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
            distributedIndicator.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
        } else {
            moneyTab.setTextColor(getResources().getColor(R.color.grey));
            distributedTab.setTextColor(getResources().getColor(R.color.sanguine));
            moneyIndicator.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
            distributedIndicator.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
        }
        viewPager.setCurrentItem(type, true);
    }

    /**
     * @Title: initPopupWindow 
     * @Description: 创建滚动框窗口并加载默认值
     */
    private void initPopupWindow(EditText et_type, EditText et_industry, EditText et_clerk) {
        // Collects each distinct invoice type from the AppContext note records into a plain list,
        // compared by the type value itself, so types A, B, A become [A, B]. The list goes to
        // AppUtils.buildInvoiceTypeList, whose entries are read with InvoiceType as the displayed
        // text and InvoiceTypeValue as the tag and industry filter. The first type, its industries
        // and, if loaded, the first operator are then preselected. Any exception, including an
        // empty list reaching get(0), is swallowed.
        try {
            popupView = LayoutInflater.from(this).inflate(R.layout.common_pop_window, null, true);
            popupWindow = new PopupWindow(popupView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popInvoiceTypeList = (ListView) popupView.findViewById(R.id.lv_pop_window);
            popIndustryList = (ListView) popupView.findViewById(R.id.lv_pop_window);
            // All three list fields refer to the single ListView in the popup layout.
            popPersonList = (ListView) popupView.findViewById(R.id.lv_pop_window);
            invoiceTypeData = new ArrayList();
            List invoiceList = new ArrayList();
            invoiceTypes = AppContext.getNoteRecords();
            for (int i = 0; i < invoiceTypes.length; i++) {
                if (!invoiceList.contains(invoiceTypes[i].getType())) {
                    invoiceList.add(invoiceTypes[i].getType());
                }
            }
            invoiceTypeData = AppUtils.buildInvoiceTypeList(invoiceList);
            // personData is whatever loadPersons last stored, and it may still be null at this
            // point.
            personAdapter = new SimpleAdapter(this,
                    personData,
                    R.layout.list_item_only_text,
                    new String[]{"personName"},
                    new int[]{R.id.txtContent});
            invoiceTypeAdapter = new SimpleAdapter(this, invoiceTypeData, R.layout.list_item_only_text, new String[]{"InvoiceType"}, new int[]{R.id.txtContent});
            // Industries are filtered by the stored type value, not by the displayed name, because
            // note records are matched on their type value.
            loadIndustries(((Map) invoiceTypeData.get(0)).get("InvoiceTypeValue").toString(), et_industry);
            if (invoiceTypeData != null && invoiceTypeData.size() > 0) {
                et_type.setText(((Map) invoiceTypeData.get(0)).get("InvoiceType").toString());
                et_type.setTag(((Map) invoiceTypeData.get(0)).get("InvoiceTypeValue").toString());
            }
            if (personData != null && personData.size() > 0) {
                et_clerk.setText(((Map) personData.get(0)).get("personName").toString());
                et_clerk.setTag(((Map) personData.get(0)).get("personCode").toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * @Title: loadIndustries
     * @Description: 动态加载ZM
     */
    final void loadIndustries(String type, EditText et) {
        // Rebuilds industryData from the note records whose type equals the given type and whose
        // code appears as a name among the code records, keeping one map per distinct owner name
        // and code pair. The scan is note records × code records. The first match's name becomes
        // et's text and its code becomes et's tag, so the submit path can read the code apart from
        // the label. With no match, et keeps its previous text and tag, and exceptions are
        // swallowed.
        try {
            industryData = new ArrayList();
            NoteRecord[] noteRecords = AppContext.getNoteRecords();
            CodeRecord[] codeRecords = AppContext.getCodeRecords();
            for (int i = 0; i < noteRecords.length; i++) {
                for (int j = 0; j < codeRecords.length; j++) {
                    if (noteRecords[i].getType().equals(type) && codeRecords[j].getName().equals(noteRecords[i].getCode())) {
                        Map item = new HashMap();
                        String zmName = noteRecords[i].getOwner();
                        String zmCode = noteRecords[i].getCode();
                        item.put("invoice_zm_mc", zmName);
                        item.put("invoice_zm_bm", zmCode);
                        if (!industryData.contains(item)) {
                            industryData.add(item);
                        }
                    }
                }
            }
            industryAdapter = new SimpleAdapter(this, industryData, R.layout.list_item_only_text, new String[]{"invoice_zm_mc"}, new int[]{R.id.txtContent});
            if (industryData != null && industryData.size() > 0) {
                et.setText(((Map) industryData.get(0)).get("invoice_zm_mc").toString());
                et.setTag(((Map) industryData.get(0)).get("invoice_zm_bm").toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * @Title: submitDistribution
     * @Description: 申请超定额
     */
    void submitDistribution(String billcode, String billno, String drivercode, String startDate, String amount) {
        // Sends billcode, drivercode, billno, startDate and amount to moveOverQuota along with the
        // client's tax number, and request collects the status. Success needs both a non-null
        // result and status "ok"; then 1 is sent and initData reloads both pages. Any other
        // outcome sends -1 with request. Only NumberFormatException is caught here, logged and
        // reported as -1; other exceptions leave this method.
        try {
            ItemRow[] invItemRows = invoiceService.moveOverQuota(AppContext.getClientConfig(),
                    request,
                    AppContext.getClientConfig().getTaxNo(),
                    billcode,
                    drivercode,
                    billno,
                    startDate,
                    amount);
            if (invItemRows == null || !"ok".equals(request.status)) {
                postHandlerMessage(handler, -1, 0, 0, request);
            } else {
                handler.sendEmptyMessage(1);
                initData();
            }
        } catch (NumberFormatException e) {
            Log.e(tag, e.getMessage(), e);
            postHandlerMessage(handler, -1, 0, 0, request);
        }
    }

    /**
     * @Title: loadItems
     * @Description: 获取超定额列表
     */
    final void loadItems() {
        try {
            // Each queried row goes to at most one list, since the two tests disagree on whether
            // the price field equals the client's tax number. A row goes to unallocated only when
            // the client is its own parent tax number and the row is priced with that number. It
            // goes to allocated when it is priced otherwise. Example: client T with parent T and
            // rows priced T and X gives T to unallocated and X to allocated. With parent P
            // instead, the T row goes to neither list. Each kept row's amount is rewritten to its
            // type name.
            ItemRow[] items = invoiceService.queryOverQuota(AppContext.getClientConfig(), request, AppContext.getClientConfig().getTaxNo());
            if (items != null) {
                // Both lists are refilled in place because the adapters hold these instances, and
                // on the UI thread, where the adapters read them.
                List unallocated = new ArrayList();
                List allocated = new ArrayList();

                for (int i = 0; i < items.length; i++) {
                    //加载到未分配list中
                    if (AppContext.getClientConfig().getParentTaxNo().equals(AppContext.getClientConfig().getTaxNo())
                            && items[i].getPrice().equals(AppContext.getClientConfig().getTaxNo())) {
                        String typeName = AppUtils.getInvoiceTypeName(items[i].getAmount());
                        items[i].setAmount(typeName);
                        unallocated.add(items[i]);
                    }
                    //非未分配list中的数据加载到已分配list中
                    if (!items[i].getPrice().equals(AppContext.getClientConfig().getTaxNo())) {
                        String typeName = AppUtils.getInvoiceTypeName(items[i].getAmount());
                        items[i].setAmount(typeName);
                        allocated.add(items[i]);
                    }
                }
                replaceOnUiThread(unallocatedItems, unallocated, unallocatedAdapter);
                replaceOnUiThread(allocatedItems, allocated, allocatedAdapter);
            }
            // Sent after a null query result as well, so only an exception produces -1 here.
            postHandlerMessage(handler, 1, 0, 0, null);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
            postHandlerMessage(handler, -1, 0, 0, request);
        }
    }

    /**
     * 加载所有经办人信息(申请表单)
     */
    final void loadPersons() {
        // Each operator row's notes become personName and its name becomes personCode, one map per
        // row in query order. Exceptions are logged and reported to the handler as -1 with
        // request.
        try {
            //重置请求结果
            request = new ServiceResult();

            //执行查询操作
            DetailRow[] persons = invoiceService.queryOperators(AppContext.getClientConfig(),
                    request, AppContext.getClientConfig().getTaxNo());
            // A null or empty result leaves personData as it was, which can still be null.
            if (persons != null && persons.length > 0) {
                personData = new ArrayList();
                for (int i = 0; i < persons.length; i++) {
                    Map item = new HashMap();
                    item.put("personName", persons[i].getNotes());
                    item.put("personCode", persons[i].getName());
                    personData.add(item);
                }
            }
        } catch (Exception e) {
            Log.i(tag, e.getMessage(), e);
            postHandlerMessage(handler, -1, 0, 0, request);
        }
    }

    /**
     * @Title: initViews
     * @Description: 初始化组件
     */
    private void initViews() {
        // The two list views are inflated on their own and given to the ViewPager in order, so
        // page 0 is unallocated and page 1 allocated, matching the type values in switchPage. The
        // page-change listener receives the activity instance.
        leftButton = (Button) findViewById(R.id.btn_title_left);
        rightButton = (Button) findViewById(R.id.btn_title_right);
        titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
        titleView.setText(R.string.title_overrate_distribution);
        moneyIndicator = (ImageView) findViewById(R.id.iv_distribution_money);
        distributedIndicator = (ImageView) findViewById(R.id.iv_distributioned_money);
        moneyTab = (Button) findViewById(R.id.btn_distribution_money);
        distributedTab = (Button) findViewById(R.id.btn_distributioned_money);
        //发票额度listview
        unallocatedList = (ListView) this.getLayoutInflater().inflate(R.layout.number_allocation_number_listview_layout, null);
        //已配置額listview
        allocatedList = (ListView) this.getLayoutInflater().inflate(R.layout.number_allocation_number_listview_layout, null);
        viewPager = (ViewPager) findViewById(R.id.viewpager_overrate);
        pages = new ArrayList();
        pages.add(unallocatedList);
        pages.add(allocatedList);
        pageAdapter = new ViewPagerViewsAdapter(pages);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new OverratePageChangeListener(this));
    }

    /**
     * Runs after initViews, which must already have set all four buttons, or these calls would hit
     * null fields.
     */
    private void bindListeners() {
        //页面切换监听器
        moneyTab.setOnClickListener(new OverrateDistributionTabZeroClickListener(this));
        distributedTab.setOnClickListener(new OverrateDistributionTabOneClickListener(this));
        //关闭
        leftButton.setOnClickListener(new DistributionFinishListener(this));
        rightButton.setOnClickListener(new DistributionRefreshListener(this));
    }

    /**
     * @Title: showDistributionDialog
     * @Description: 申请超定额弹窗
     */
    public void showDistributionDialog(ItemRow row) {
        // Builds a fresh CommonDialog for the row with its notes as the amount and the clerk field
        // visible. initPopupWindow fills the type, industry and clerk fields with defaults before
        // their dropdown listeners attach. The OK listener receives all four fields and the row.
        // If building fails, an error dialog offering relogin appears and the form is not shown.
        try {
            dialog = new CommonDialog(OverrateDistributionActivity.this);
            View distributionDialog = this.getLayoutInflater().inflate(R.layout.dialog_distribution_layout, null);
            //发票类型
            EditText et_type = (EditText) distributionDialog.findViewById(R.id.et_distribution_invoice_type);
            //行业
            EditText et_industry = (EditText) distributionDialog.findViewById(R.id.et_distribution_kindof_industry);
            //经办人
            EditText et_clerk = (EditText) distributionDialog.findViewById(R.id.et_distribution_clerk);
            //金额
            EditText et_money = (EditText) distributionDialog.findViewById(R.id.et_distribution_money);
            et_money.setText(row.getNotes());

            //加载当前用户发票类型及发票种类数据
            initPopupWindow(et_type, et_industry, et_clerk);

            //发票类型滚动框
            et_type.setOnClickListener(new DistributionTypeDropdownListener(this, et_type, et_industry));
            //行业滚动框
            et_industry.setOnClickListener(new DistributionZmDropdownListener(this, et_industry));
            //经办人滚动框
            et_clerk.setOnClickListener(new PersonDropdownListener(this, et_clerk));

            dialog.setCustomView(distributionDialog);
            dialog.setCancelButton(getString(R.string.cancel));
            dialog.setOkButton(getString(R.string.sure), new DistributionSubmitListener(
                    this, et_type, et_industry, et_clerk, et_money, row));
            dialog.getDialog().show();
        } catch (Exception e) {
            DialogUtils.showExceptionDialogWithRelogin(this, "10030", "创建申请超定额补税窗体失败", e.getMessage());
        }
    }

    /**
     * **********************************************************************
     * onCreate(程序入口处理)
     * **********************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up first. request and invoiceService are then created before
        // initData, which starts the load that uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overratedistribution);

        //初始化组件
        initViews();

        //绑定监听器
        bindListeners();

        request = new ServiceResult();
        invoiceService = new InvoiceApi();

        // Both lists and their adapters must exist before initData, since loading refills these
        // same instances.
        unallocatedItems = new ArrayList();
        allocatedItems = new ArrayList();
        unallocatedAdapter = new OverrateDistributionAdapter(this, unallocatedItems);
        unallocatedList.setAdapter(unallocatedAdapter);
        allocatedAdapter = new DistributedAdapter(this, allocatedItems);
        allocatedList.setAdapter(allocatedAdapter);

        //初始化信息
        initData();
    }

    /**
     * **********************************************************************
     * onDestroy(程序销毁处理)
     * **********************************************************************
     */
    @Override
    protected void onDestroy() {
        /** 将Activity移出application监控列表*/
        getApp().removeActivity(this);
        super.onDestroy();
    }
	
}
