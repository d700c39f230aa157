/*
 * Lists the current operator's permission-limit records and lets the user submit a fallback for
 * one of them. onCreate creates the records list and its adapter, then starts the load thread.
 * fetchRecords keeps the records whose code equals the operator id and reports to the handler.
 * Tapping a record opens showFallbackDialog, whose confirm listener gets both amount views and the
 * record. submitFallback sends the values through movePermission. Results reach the handler as
 * messages 2, 3 and 4.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.PeriodRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionRallbackActivity extends BaseActivity implements View.OnClickListener {
	final String logTag = getClass().getSimpleName();
	private ListView fallbackListView;
	private TextView titleText;
	private Button titleLeftButton,titleRightButton;
	com.solreto.TaxInvoice.adapter.PermissionRallbackAdapter adapter;
	/**
	 * The same list object is given to the adapter in onCreate, and fetchRecords replaces its
	 * contents through replaceOnUiThread.
	 */
	private List records;
	com.solreto.TaxInvoice.view.CommonDialog dialog;
	ServiceResult requestParams;
	ProgressDialog progressDialog;
	private InvoiceApi taxService;
	/**
	 * Receives message 2 after loading, message 4 after a successful submit, and message 3 on
	 * failure.
	 */
	Handler handler = new PermissionRallbackHandler(this);
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		fallbackListView = (ListView) findViewById(R.id.lv_permission_fallback_listview);
		titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(R.string.permission_rallback_title);
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
	}
	
	void submitFallback(String fieldValue1,String fieldValue2,PeriodRecord record) {
		try{
			requestParams = new ServiceResult();
			// The session tax number goes in two argument positions with the operator id between
			// them, then the record's name and close date, then both field values as given.
			taxService.movePermission(AppContext.getClientConfig(), requestParams,AppContext.getClientConfig().getTaxNo(), AppContext.getClientConfig().getOperatorId(),AppContext.getClientConfig().getTaxNo(),
					record.getName(), record.getCloseDate(), fieldValue1, fieldValue2);
			handler.sendEmptyMessage(4);
		}catch(NumberFormatException e){
			Log.e(logTag,e.getMessage(),e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
	}

	/**
	 * 开启数据加载线程
	 */
	final void loadRecordsAsync() {
		new PermissionRallbackLoadThread(this).start();
	}
	
	/**
	 * The list is replaced only when the query returns rows, so a null or empty result keeps the
	 * previous records. Message 2 is sent in either case.
	 */
	final void fetchRecords(){
		try{
			requestParams = new ServiceResult();
			PeriodRecord periodRecords[] = taxService.queryLimits(AppContext.getClientConfig(), requestParams, AppContext.getClientConfig().getTaxNo());
			if (periodRecords != null && periodRecords.length > 0){
				List loaded = new ArrayList();
				for (PeriodRecord periodRecord : periodRecords) {
					// A record whose code is null throws here, and the catch sends message 3.
					if(periodRecord.getCode().equals(AppContext.getClientConfig().getOperatorId())){
						loaded.add(periodRecord);
					}
				}
				replaceOnUiThread(records, loaded, adapter);
			}
			handler.sendEmptyMessage(2);
		}catch(Exception e){
			Log.e(logTag,e.getMessage(),e);
			handler.sendEmptyMessage(3);
		}
	}
	
	
	public void showFallbackDialog(PeriodRecord record){
		try{
			dialog = new com.solreto.TaxInvoice.view.CommonDialog(this);
			View view = getLayoutInflater().inflate(R.layout.permission_fallback_dialog_layout,null);
			TextView tvMonthMoney = (TextView)view.findViewById(R.id.et_permission_fallback_dialog_monty_money);
			TextView tvCacheMoney = (TextView)view.findViewById(R.id.et_permission_fallback_dialog_cache_money);
			
			// The month amount is end date minus category, both parsed as doubles. For example
			// "500" and "120" show "380.0". Non-numeric text throws, and the catch opens the
			// 108004 exception dialog.
			double useValue = Double.parseDouble(record.getEndDate());
			double backValue = Double.parseDouble(record.getCategory());
			tvMonthMoney.setText(useValue - backValue + "");
			// The cache amount is the record's open date, shown unchanged.
			tvCacheMoney.setText(record.getOpenDate());
			
			dialog.setCustomView(view);
			dialog.setCancelButton(getString(R.string.cancel));
			dialog.setOkButton(getString(R.string.sure), new PermissionRallbackSubmitClickListener(this,tvMonthMoney,tvCacheMoney,record));
			dialog.getDialog().show();
		}catch(Exception e){
			Log.e(logTag,e.getMessage(),e);
			DialogUtils.showExceptionDialog(this,"108004","权限回退功能出错",e);
		}
	}

	@Override
	public void onClick(View v) {
		// The left title button closes the screen, and the right one reloads the list on a new
		// thread.
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			loadRecordsAsync();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.permission_fallback_layout);
			getApp().addActivity(this);
			taxService = new InvoiceApi();
			initViews();
			bindListeners();
			
			// The list and adapter must exist before loadRecordsAsync, because fetchRecords
			// replaces into them.
			records = new ArrayList();
			adapter = new com.solreto.TaxInvoice.adapter.PermissionRallbackAdapter(this, records);
			fallbackListView.setAdapter(adapter);
			loadRecordsAsync();
		} catch (Exception e) {
			Log.e(logTag,e.getMessage(),e);
			// Setup errors show the 108003 exception dialog instead of ending the activity.
			DialogUtils.showExceptionDialog(this,"108003","权限回退页面初始化出错",e);
		}
	}
	
	@Override
	protected void onDestroy() {
		getApp().removeActivity(this);
		super.onDestroy();
	}
	
}
