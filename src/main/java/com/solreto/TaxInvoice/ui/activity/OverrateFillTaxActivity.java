/*
 * Shows the operator's overrate records and lets the user pick an invoice type and a sub-item
 * before asking or calculating. onCreate sets up the views, fills the popup data from AppContext's
 * note and code records, binds the click listeners and starts the load thread. loadCdeRecords
 * queries overrate rows for the session tax number, turns each into a map for cdeAdapter and
 * reports the outcome to the handler. Every background thread and listener receives this activity
 * and works through its package-visible fields and methods. The selected type and sub-item are
 * kept as display text in the edits and as codes in their tags.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.ItemRow;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverrateFillTaxActivity extends BaseActivity {
	final String logTag = getClass().getSimpleName();
	ProgressDialog progressDialog;
	PopupWindow popupWindow;
	private View popView;
	/**
	 * One map per distinct invoice type found in the note records: "InvoiceType" holds the display
	 * name and "fpzldm" holds the type code.
	 */
	List invoiceTypeData;
	/**
	 * Sub-items of the selected type, each a map with the name under "invoice_zm_mc" and the code
	 * under "invoice_zm_bm"; loadChildren rebuilds it on each call.
	 */
	List childItems;
	SimpleAdapter invoiceTypeAdapter;
	SimpleAdapter childAdapter;
	private Button titleLeftButton;
	private Button titleRightButton;
	InvoiceApi taxService;
	ServiceResult requestParams;
	private NoteRecord invoiceCategories[];
	ListView popListView;
	ListView popListViewRef;
	
	/**
	 * invoiceTypeEdit and invoiceChildEdit show the selected name, and their tags hold the
	 * matching code.
	 */
	EditText invoiceTypeEdit,fullMoneyEdit,invoiceChildEdit;
	private Button askForButton,calculateButton;
	private ListView cdeListView;
	/**
	 * Backs cdeAdapter, so loadCdeRecords clears and refills this same list object rather than
	 * replacing it.
	 */
	private ArrayList cdeList;
	SimpleAdapter cdeAdapter;
	private TextView titleText;
	private com.solreto.TaxInvoice.view.CommonDialog commonDialog;
	/**
	 * Receives message 4 when loadCdeRecords succeeds and message 3 when it throws.
	 */
	Handler handler = new OverrateFillTaxMessageHandler(this);
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		invoiceTypeEdit = (EditText) findViewById(R.id.et_invoice_type);
		fullMoneyEdit = (EditText) findViewById(R.id.et_full_money);
		invoiceChildEdit = (EditText) findViewById(R.id.et_invoice_child);
		askForButton = (Button) findViewById(R.id.btn_askfor);
		calculateButton = (Button) findViewById(R.id.btn_calculate);
		titleLeftButton=(Button) findViewById(R.id.btn_title_left);
		titleRightButton=(Button) findViewById(R.id.btn_title_right);
		titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(getString(R.string.askfor_overrate));
		
		cdeListView = (ListView) findViewById(R.id.listCDE);
		cdeList = new ArrayList();
		// The from-keys must match the keys that loadCdeRecords writes; the key at each position
		// fills the view id at the same position in the second array.
		cdeAdapter = new SimpleAdapter(this, cdeList, R.layout.list_item_cde, new String[] { "ID", "ZLBM", "RQ", "JE", "ZMDM", "YE" },
				new int[] { R.id.txtID, R.id.txtZLBM, R.id.txtRQ, R.id.txtJE, R.id.txtZMDM, R.id.txtYE });
		cdeListView.setAdapter(cdeAdapter);
	}

	/**
	 * 根据发票种类设置子目列表
	 */
	void loadChildren(String invoiceType) {
		try {
			// A new list each call drops the previous type's children, and childAdapter is rebuilt
			// over it after the loop.
			childItems = new ArrayList();
			NoteRecord noteRecords[] = AppContext.getNoteRecords();
			CodeRecord codeRecords[] = AppContext.getCodeRecords();
			for (int i = 0; i < noteRecords.length; i++) {
				for (int j = 0; j < codeRecords.length; j++) {
					// A note record is added only when its type matches and some code record's
					// name equals its code. If two code records share that name, the same map is
					// built twice, and contains drops the copy because HashMap equality compares
					// contents.
					if (noteRecords[i].getType().equals(invoiceType) && codeRecords[j].getName().equals(noteRecords[i].getCode())) {
						Map<String, String> item = new HashMap<String, String>();
						String invoiceChildType = noteRecords[i].getOwner();
						String invoiceChildTypeCode = noteRecords[i].getCode();
						item.put("invoice_zm_mc", invoiceChildType);
						item.put("invoice_zm_bm", invoiceChildTypeCode);
						if (!childItems.contains(item)) {
							childItems.add(item);
						}
					}
				}
			}
			childAdapter = new SimpleAdapter(this, childItems, R.layout.list_item_only_text, new String[] { "invoice_zm_mc" }, new int[] { R.id.txtContent });
			// Preselects the first sub-item. With no match, the edit keeps its earlier text and
			// tag.
			if (childItems != null && childItems.size() > 0) {
				invoiceChildEdit.setText(((Map) childItems.get(0)).get("invoice_zm_mc").toString());
				invoiceChildEdit.setTag(((Map) childItems.get(0)).get("invoice_zm_bm").toString());
			}
		} catch (Exception e) {
		}
	}

	void showMessageDialog(String message) {
		commonDialog = new CommonDialog(OverrateFillTaxActivity.this);
		commonDialog.setMessage(message, message, 0);
		commonDialog.setOkButtonDismiss("确定");
		commonDialog.show();
	}

	/**
	 * 开启数据加载线程
	 */
	final void startLoading() {
		try {
			// The finally block makes the button visible again as soon as the thread has started,
			// so it is hidden only while the dialog is being set up.
			titleRightButton.setVisibility(View.INVISIBLE);
			progressDialog=AppUtils.showProgressDialog(this, false, "正在加载数据中，请稍后..");
			progressDialog.show();
			new OverrateFillTaxLoadThread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			titleRightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载流水号列表
	 */
	final void loadCdeRecords() {
		try {
			// The list is cleared before the query, so after a failure it stays empty.
			cdeList.clear();
			requestParams=new ServiceResult();
			taxService=new InvoiceApi();
			ItemRow itemRows[]=taxService.queryOverQuota(AppContext.getClientConfig(),requestParams, AppContext.getClientConfig().getTaxNo());
			if(itemRows!=null&&itemRows.length>0) {
				for(int i=0;i<itemRows.length;i++) {
					// Each row becomes a map keyed to the adapter's from-array, with a Chinese
					// label prefixed to every value except "RQ".
					Map item=new HashMap();
					item.put("ID", "流水号："+itemRows[i].getTitle());
					item.put("ZLBM", "种类："+itemRows[i].getAmount());
					item.put("RQ", itemRows[i].getQuantity());
					item.put("JE","金额："+itemRows[i].getDiscount());
					item.put("ZMDM", "子目代码："+itemRows[i].getUnit());
					item.put("YE", "余额："+itemRows[i].getNotes());
					cdeList.add(item);
				}
			}
			// Sent after a successful query even when no rows come back.
			this.handler.sendEmptyMessage(4);
		}catch(Exception e) {
			this.handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 初始化弹出窗口
	 */
	private void initPopWindow() {
		try {
			popView = LayoutInflater.from(this).inflate(R.layout.common_pop_window, null, true);
			popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popListView = (ListView) popView.findViewById(R.id.lv_pop_window);
			
			// popListView and popListViewRef refer to the same ListView.
			popListViewRef = (ListView) popView.findViewById(R.id.lv_pop_window);
			
			
			invoiceTypeData = new ArrayList();
			invoiceCategories = AppContext.getNoteRecords();
			// Duplicate note records of one type produce equal maps, so each type appears only
			// once.
			for (int i = 0; i < invoiceCategories.length; i++) {
				Map item = new HashMap();
				item.put("InvoiceType", AppUtils.getInvoiceTypeName(invoiceCategories[i].getType()));
				item.put("fpzldm", invoiceCategories[i].getType());
				if (!invoiceTypeData.contains(item)) {
					invoiceTypeData.add(item);
				}
			}
			invoiceTypeAdapter = new SimpleAdapter(this, invoiceTypeData, R.layout.list_item_only_text, new String[] { "InvoiceType" }, new int[] { R.id.txtContent });
			// This first call passes the display name. The call inside the block passes the type
			// code and rebuilds childItems, so the final children come from the code. With no note
			// records, get(0) throws here and the catch leaves both edits empty.
			loadChildren(((Map) invoiceTypeData.get(0)).get("InvoiceType").toString());
			
			if (invoiceTypeData != null && invoiceTypeData.size() > 0) {
				invoiceTypeEdit.setText(((Map) invoiceTypeData.get(0)).get("InvoiceType").toString());
				invoiceTypeEdit.setTag(((Map) invoiceTypeData.get(0)).get("fpzldm").toString());
				loadChildren(((Map) invoiceTypeData.get(0)).get("fpzldm").toString());
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		invoiceTypeEdit.setOnClickListener(new InvoiceTypeDropdownClickListener(this));
		invoiceChildEdit.setOnClickListener(new InvoiceZmDropdownClickListener(this));
		askForButton.setOnClickListener(new OverrateFillTaxSearchClickListener(this));
		calculateButton.setOnClickListener(new OverrateFillTaxSaveClickListener(this));
		titleLeftButton.setOnClickListener(new CloseActivityClickListener(this));
		titleRightButton.setOnClickListener(new OverrateFillTaxRefreshClickListener(this));
	}

	/**
	 * 开启提交线程
	 */
	final void startQueryTask() {
		// Starts OverrateFillTaxSubmitThread, while startSubmitTask below starts
		// OverrateFillTaxQueryThread.
		new OverrateFillTaxSubmitThread(this).start();
	}

	/**
	 * 开启查询线程
	 */
	final void startSubmitTask() {
		new OverrateFillTaxQueryThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// initViews must run first because initPopWindow and loadChildren write to the edits.
			// Listeners are bound before loading starts.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_overratefilltax);
			initViews();
			initPopWindow();
			bindListeners();
			startLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
