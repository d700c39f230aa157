/*
 * Lists the over-quota rows for the current tax number and lets the user submit one of them back
 * under a chosen invoice type and industry. onCreate wires the title buttons, binds an
 * OverrateBackSpaceAdapter to backSpaceList and calls startLoading. startLoading posts handler
 * message 0 and starts an OverrateLoadThread. loadBackSpaceList queries the service, filters the
 * rows and swaps them into that same list. showDistributionDialog fills a form from the note and
 * code records held in AppContext, and submitBackSpace sends the chosen values and reloads the
 * list on success. A single ServiceResult, request, is reused by every service call, and its
 * status travels with failure messages to handler.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.OverrateBackSpaceAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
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

public class OverrateBackSpaceActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = getClass().getSimpleName();

	private Button leftButton;
	private Button rightButton;
	private InvoiceApi invoiceService;
	private ListView listView;
	/**
	 * Rows shown in the list view. It is created once in onCreate and handed to the adapter, so
	 * later loads replace its contents, never the reference.
	 */
	private List backSpaceList;
	/**
	 * Result holder passed to every InvoiceApi call here. Each call overwrites what the previous
	 * one left, and the holder is forwarded with -1 failure messages.
	 */
	ServiceResult request;
	OverrateBackSpaceAdapter adapter;
	CommonDialog dialog;
	List invoiceTypeData;
	SimpleAdapter invoiceTypeAdapter;
	List industryData;
	SimpleAdapter industryAdapter;
	ListView popInvoiceTypeList;
	ListView popIndustryList;
	private View popupView;
	PopupWindow popupWindow;
	/**
	 * Note records read from AppContext when the popup is built. They are kept only to derive the
	 * invoice-type entries.
	 */
	private NoteRecord[] invoiceTypes;
	ProgressDialog progressDialog;

	/**
	 * The methods below send it 0 before a load starts, 1 after a success, and -1 together with
	 * request after a failure.
	 */
	Handler handler = new OverrateHandler(this) ;

	/** 
	 * @Title: initViews 
	 * @Description: 初始化组件
	 */ 
	private void initViews() {
		// Created before startLoading runs in onCreate, because the load and submit paths both
		// pass these two objects to the service.
		request = new ServiceResult();
		invoiceService = new InvoiceApi();
		//设置标题栏
		((TextView)findViewById(R.id.tv_common_titlebar_title)).setText(getString(R.string.title_overrate_backspace));
		listView = (ListView)findViewById(R.id.lv_backspace);
		leftButton = (Button)findViewById(R.id.btn_title_left);
		rightButton = (Button)findViewById(R.id.btn_title_right);
	}

	/**
	 * Builds the popup and fills invoiceTypeData with one single-key map per distinct type from
	 * the AppContext note records. Duplicates collapse because HashMap equality compares contents:
	 * records of types A, A, B give two entries. The first type and its industries are then
	 * preselected into the fields. The third parameter is not read. Any exception, including an
	 * empty record array reaching get(0), is swallowed and leaves the fields unchanged.
	 */
	private void initPopupWindow(EditText et_type, EditText et_industry, EditText et) {
		try {
			popupView = LayoutInflater.from(this).inflate(R.layout.common_pop_window, null, true);
			popupWindow = new PopupWindow(popupView,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			// ColorDrawable(0) is a fully transparent background for the popup.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(true);
			popInvoiceTypeList = (ListView)popupView.findViewById(R.id.lv_pop_window);
			// Both list fields point at the same ListView from the popup layout, so whichever
			// adapter is set on it last is the one that shows.
			popIndustryList = (ListView)popupView.findViewById(R.id.lv_pop_window);
			invoiceTypeData = new ArrayList();
			invoiceTypes = AppContext.getNoteRecords();
			for (int i=0; i<invoiceTypes.length; i++) {
				Map item = new HashMap();
				item.put("InvoiceType", invoiceTypes[i].getType());
				if (!invoiceTypeData.contains(item)) {
					invoiceTypeData.add(item);
				}
			}
			invoiceTypeAdapter = new SimpleAdapter(this, invoiceTypeData, R.layout.list_item_only_text, new String[]{"InvoiceType"}, new int[]{R.id.txtContent});
			// Industries for the first type are loaded before et_type is set, so et_industry
			// matches the type that is preselected.
			loadIndustries(((Map)invoiceTypeData.get(0)).get("InvoiceType").toString(), et_industry);
			if (invoiceTypeData!=null && invoiceTypeData.size()>0) {
				et_type.setText(((Map)invoiceTypeData.get(0)).get("InvoiceType").toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds industryData from the note records whose type equals the given type and whose code
	 * appears as a name among the code records. Each entry holds the owner name and code. The scan
	 * is note records × code records, so a note matching several code records yields the same map
	 * several times, and the contains check keeps only one. The first entry's name becomes et's
	 * text and its code becomes et's tag. With no match, et keeps its old text and tag.
	 */
	final void loadIndustries(String type, EditText et) {
		try {
			industryData = new ArrayList();
			NoteRecord[] noteRecords = AppContext.getNoteRecords();
			CodeRecord[] codeRecords = AppContext.getCodeRecords();
			for (int i=0; i<noteRecords.length; i++) {
				for (int j=0; j<codeRecords.length; j++) {
					if (noteRecords[i].getType().equals(type) && codeRecords[j].getName().equals(noteRecords[i].getCode()) ) {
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
			// Only the name column is displayed. The code stays in the map and reaches the form
			// through the tag.
			industryAdapter = new SimpleAdapter(this, industryData, R.layout.list_item_only_text, new String[]{"invoice_zm_mc"},new int[]{R.id.txtContent});
			if (industryData!=null && industryData.size()>0) {
				et.setText(((Map)industryData.get(0)).get("invoice_zm_mc").toString());
				et.setTag(((Map)industryData.get(0)).get("invoice_zm_bm").toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Calls moveOverQuota with the client's tax number in both tax-number positions, plus the
	 * given id, type, industry code and amount, and request collects the status. Either a non-null
	 * result or an "ok" status counts as success: message 1 is sent and the list reloads.
	 * Otherwise -1 carries request. On an exception, an error dialog offering relogin is shown and
	 * -1 is still sent.
	 */
	final void submitBackSpace(String id, String invoiceType, String industryCode, String amount) {
		try {
			ItemRow[] invItemRows = invoiceService.moveOverQuota(AppContext.getClientConfig(),
					request,
					AppContext.getClientConfig().getTaxNo(),
					id,
					AppContext.getClientConfig().getTaxNo(), 
					invoiceType,
					industryCode,
					amount);
			if (invItemRows != null || "ok".equals(request.status)) {
				handler.sendEmptyMessage(1);
				startLoading();
			} else {
				postHandlerMessage(handler, -1, 0, 0, request);
			}
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "10029", "超定额回退出错", e.getMessage());
			postHandlerMessage(handler, -1, 0, 0, request);
		}
	}

	/**
	 * Posts 0 before the thread starts, so the handler sees the start before any result. Called
	 * from onCreate, from the right title button and after a successful submit.
	 */
	private void startLoading() {
		handler.sendEmptyMessage(0);
		OverrateLoadThread loadBackSpaceList = new OverrateLoadThread(this);
		loadBackSpaceList.start();
	}

	/**
	 * Queries the over-quota rows and keeps only those whose price field differs from the client's
	 * own tax number. Each kept row's amount is rewritten to the name AppUtils returns for it.
	 * Example: with tax number T, rows priced T, X and Y keep X and Y. A null result sends -1 with
	 * request and leaves the shown list untouched.
	 */
	final void loadBackSpaceList() {
		try {
			ItemRow[] invItemRows = invoiceService.queryOverQuota(AppContext.getClientConfig(), request, AppContext.getClientConfig().getTaxNo());
			if (invItemRows != null) {
				// The list is refilled rather than reassigned because the adapter holds this same
				// instance, and on the UI thread, where the adapter reads it.
				List rows = new ArrayList();
				for (int i=0; i<invItemRows.length; i++) {
					if (! invItemRows[i].getPrice().equals(AppContext.getClientConfig().getTaxNo())) {
						String typeName = AppUtils.getInvoiceTypeName(invItemRows[i].getAmount());
						invItemRows[i].setAmount(typeName);
						rows.add(invItemRows[i]);
					}
				}
				replaceOnUiThread(backSpaceList, rows, adapter);
				handler.sendEmptyMessage(1);
			} else {
				postHandlerMessage(handler, -1, 0, 0, request);
			}
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "10027", "获取超定额回退列表失败", e.getMessage());
			postHandlerMessage(handler, -1, 0, 0, request);
		}
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);   
		rightButton.setOnClickListener(this);	
	}

	/**
	 * Builds a new CommonDialog on every call. The row's notes become the amount, the clerk field
	 * is hidden, and the type and industry fields open dropdowns. initPopupWindow runs before the
	 * listeners are attached, so both fields hold the first type and industry before any dropdown
	 * opens. The OK listener receives all four fields and the row. A failure while building shows
	 * an error dialog with relogin instead.
	 */
	public void showDistributionDialog(ItemRow row) {
		try {
			dialog = new CommonDialog(OverrateBackSpaceActivity.this);
			View customView = getLayoutInflater().inflate(R.layout.dialog_distribution_layout, null);
			//发票类型
			EditText et_type = (EditText)customView.findViewById(R.id.et_distribution_invoice_type);
			//行业
			EditText et_industry = (EditText)customView.findViewById(R.id.et_distribution_kindof_industry);
			//经办人（隐藏）
			EditText et_clerk = (EditText)customView.findViewById(R.id.et_distribution_clerk);
			// Though hidden, the clerk field is still passed to initPopupWindow and to the submit
			// listener.
			et_clerk.setVisibility(View.GONE);
			//金额
			EditText et_money = (EditText)customView.findViewById(R.id.et_distribution_money);
			et_money.setText(row.getNotes());

			//加载当前用户发票类型及发票种类数据
			initPopupWindow(et_type, et_industry, et_clerk);

			//发票类型滚动框
			et_type.setOnClickListener(new InvoiceTypeDropdownListener(this, et_type, et_industry));
			//行业滚动框
			et_industry.setOnClickListener(new ZmDropdownListener(this, et_industry));

			dialog.setCustomView(customView);
			dialog.setCancelButton(getString(R.string.cancel));
			dialog.setOkButton(getString(R.string.sure), new OverrateSubmitListener(
					this, et_type, et_industry, et_clerk, et_money, row));
			dialog.getDialog().show();

		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "10028", "创建超定额弹窗失败", e.getMessage());
		}
	}

	/**
	 **********************************************************************
	 * onClick(点击事件处理入口)
	 ********************************************************************** 
	 */
	@Override
	public void onClick(View v) {
		// The left title button closes the activity and the right one reloads the list.
		switch (v.getId()) {

		case R.id.btn_title_left:	
			this.finish();
			break;

		case R.id.btn_title_right:		
			startLoading();
			break;

		default:break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overratebackspace);

		//初始化组件
		initViews();

		//绑定监听器
		bindListeners();

		// The list must exist before the adapter is built and before startLoading, since loads
		// refill this same instance.
		backSpaceList = new ArrayList();
		adapter = new OverrateBackSpaceAdapter(this, backSpaceList);
		listView.setAdapter(adapter);
		
		startLoading();
	}

	
}
