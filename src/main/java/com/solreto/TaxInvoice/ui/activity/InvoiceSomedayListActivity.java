/*
 * Lists invoice rows from the local database for one of three queries: a given day's invoices,
 * invoices matching a search text, or the invoice with a given number and code. onCreate reads the
 * intent extras "time", "flag", "condition", "invoiceCode" and "invoiceNumber" and picks one
 * loader. Each loader turns cursor rows into InvoiceListItem objects in the shared invoices list,
 * which is then handed to a SomedayInvoiceAdapter. The activity registers itself with
 * MyApplication at the end of setup and removes itself in onDestroy.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.SomedayInvoiceAdapter;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.InvoiceListItem;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSomedayListActivity extends BaseActivity {
	private Button backButton;
	private Button moreButton;
	private Button searchButton;
	private LinearLayout searchLayout;
	EditText searchEditText;
	private ListView invoiceListView;
	private TextView timeText;
	SomedayInvoiceAdapter adapter;

	/**
	 * The adapter receives this same list instance, so the loaders fill it in place with clear and
	 * add rather than replacing it.
	 */
	private List<InvoiceListItem> invoices;
	/**
	 * Day string from the "time" extra: shown in the header in day mode and passed as a filter to
	 * both the day query and the search query.
	 */
	String time;
	String invoiceNumber;
	String flag; //非空时按发票号码和发票代码查询
	String invoiceCode; //发票代码
	String condition;
	MyApplication app;
	final String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because the framework rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_someday_list_layout);
		try {
			time = getIntent().getStringExtra("time");
			flag = getIntent().getStringExtra("flag");
			findViews();
			bindListeners();
			// The list is created before any loader runs, because every loader adds to it and two
			// of them clear it first.
			invoices = new ArrayList<InvoiceListItem>();
			this.condition = getIntent().getStringExtra("condition");
			// Picks the query. For example, flag "1" with no condition runs loadByInvoiceNumber;
			// no flag with condition "abc" shows the day header and runs loadByCondition; no flag
			// and no condition runs loadByTime.
			if (!TextUtils.isEmpty(flag)) {
				// 按发票号码查询的发票
				timeText.setVisibility(View.GONE);
				searchLayout.setVisibility(View.GONE);
				this.invoiceCode = getIntent().getStringExtra("invoiceCode");
				this.invoiceNumber = getIntent().getStringExtra("invoiceNumber");
				if (!TextUtils.isEmpty(condition)) {
					// 给搜索框中赋值
					searchEditText.setText(condition);
					// Even in number-and-code mode, a condition search still passes the time
					// field, which is whatever the "time" extra held, possibly null.
					this.loadByCondition(condition);
				} else {
					loadByInvoiceNumber();
				}
			} else {
				// 某天的发票
				timeText.setText(time);
				if (!TextUtils.isEmpty(condition)) {
					//给搜索框中赋值
					searchEditText.setText(condition);
					this.loadByCondition(condition);
				} else {
					loadByTime();
				}
			}
			// The adapter is built only after loading, so its first draw already shows the loaded
			// rows.
			adapter = new SomedayInvoiceAdapter(this, invoices);
			invoiceListView.setAdapter(adapter);
			//收集activity的每个窗口
			app = (MyApplication) getApplication();
			app.addActivity(this);
		} catch (Exception e) {
			// Any setup failure is logged and shown in a dialog with code "1032". The activity
			// stays open with whatever state was reached.
			Log.e(tag, e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "1032", "界面初始化出错", e);
		}
		
	}

	private void findViews(){
		backButton = (Button) this.findViewById(R.id.btn_invoice_someday_list_back);
		moreButton = (Button) this.findViewById(R.id.btn_invoice_someday_list_more);
		searchButton = (Button) this.findViewById(R.id.btn_invoice_someday_list_serch);
		searchLayout = (LinearLayout) this.findViewById(R.id.ll_invoice_someday_list_serch_layout);
		searchEditText = (EditText) this.findViewById(R.id.et_invoice_someday_list_serch);
		invoiceListView = (ListView) this.findViewById(R.id.lv_invoice_someday_list);
		timeText = (TextView) this.findViewById(R.id.tv_invoice_someday_list_time);
	}

	private void bindListeners(){
		//返回监听
		backButton.setOnClickListener(new SomedayFinishListener(this));
		//搜索监听
		searchButton.setOnClickListener(new SomedaySearchListener(this));
		//更多监听
		moreButton.setOnClickListener(new InvoiceSomedaySearchMoreListener(this));
		//listview列表项点击监听
		invoiceListView.setOnItemClickListener(new InvoiceSomedayItemClickListener(this));
	}

	//按条件查询某天发票
	void loadByCondition(String content) {
		// Clears the list, runs the search-text query on the pinmu table with djxh, day and
		// company id from the client config, and maps each row's columns onto one InvoiceListItem.
		Cursor cursor = null;
		try {
			this.invoices.clear();
			cursor = helper.searchInvoices(DbConstants.invoicePinmuTable, content, AppContext.getClientConfig().getDjxh(), time, AppContext.getClientConfig().getCompanyId());
			// A null or empty cursor leaves the list empty, with no dialog.
			if (null != cursor && 0 != cursor.getCount()) {
				cursor.moveToFirst();
				// The loop runs getCount times, advancing with moveToNext after each row. For 3
				// rows it reads rows 0, 1 and 2.
				for (int i = 0; i < cursor.getCount(); i++) {
					InvoiceListItem e = new InvoiceListItem();
					e.setCode(cursor.getString(cursor.getColumnIndex("tk_daima")));
					e.setGradeSerial(cursor.getString(cursor.getColumnIndex("tk_dengji_xuhao")));
					e.setPayer(cursor.getString(cursor.getColumnIndex("tk_fukuanfang")));
					e.setIndustry(cursor.getString(cursor.getColumnIndex("tk_hangye")));
					e.setNumber(cursor.getString(cursor.getColumnIndex("tk_haoma")));
					e.setLoginName(cursor.getString(cursor.getColumnIndex("tk_login_name")));
					e.setLoginAccount(cursor.getString(cursor.getColumnIndex("tk_login_zhanghao")));
					e.setState(cursor.getString(cursor.getColumnIndex("tk_state")));
					e.setTime(cursor.getString(cursor.getColumnIndex("tk_time")));
					e.setTotalMoney(cursor.getString(cursor.getColumnIndex("tk_total_money")));
					invoices.add(e);
					cursor.moveToNext();
				}
			}
		} catch (Exception e1) {
			Log.e(tag, e1.getMessage(), e1);
			// Items mapped before the failure stay in the list. The dialog code "10033" marks this
			// loader.
			DialogUtils.showExceptionDialog(this, "10033", "查询发票数据出错", e1);
		} finally {
			// The finally block closes the cursor on success, on failure, and on an empty result
			// alike.
			if (null != cursor) {
				cursor.close();
			}
		}

	}

	//查询某天的发票
	final void loadByTime() {
		Cursor cursor = null;
		try {
			this.invoices.clear();
			// Unlike the search, this reads invoiceTable rather than the pinmu table, filtered by
			// day, djxh and company id.
			cursor = helper.queryInvoicesByDengji(DbConstants.invoiceTable, time, AppContext.getClientConfig().getDjxh(), AppContext.getClientConfig().getCompanyId());
			if (null != cursor && 0 != cursor.getCount()) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					InvoiceListItem e = new InvoiceListItem();
					e.setCode(cursor.getString(cursor.getColumnIndex("tk_daima")));
					e.setGradeSerial(cursor.getString(cursor.getColumnIndex("tk_dengji_xuhao")));
					e.setPayer(cursor.getString(cursor.getColumnIndex("tk_fukuanfang")));
					e.setIndustry(cursor.getString(cursor.getColumnIndex("tk_hangye")));
					e.setNumber(cursor.getString(cursor.getColumnIndex("tk_haoma")));
					e.setLoginName(cursor.getString(cursor.getColumnIndex("tk_login_name")));
					e.setLoginAccount(cursor.getString(cursor.getColumnIndex("tk_login_zhanghao")));
					e.setState(cursor.getString(cursor.getColumnIndex("tk_state")));
					e.setTime(cursor.getString(cursor.getColumnIndex("tk_time")));
					e.setTotalMoney(cursor.getString(cursor.getColumnIndex("tk_total_money")));
					invoices.add(e);
					cursor.moveToNext();
				}
			}
		} catch (Exception e1) {
			Log.e(tag, e1.getMessage(), e1);
			DialogUtils.showExceptionDialog(this, "10034", "查询发票数据出错", e1);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

	}

	//根据发票号码和发票代码查询发票
	private void loadByInvoiceNumber() {
		Cursor cursor = null;
		try {
			// This loader does not clear the list, so it relies on being called only from onCreate
			// on the fresh empty list. It filters by number, code and djxh, with no day or company
			// filter.
			cursor = helper.queryINVOICE(DbConstants.invoicePinmuTable, invoiceNumber, invoiceCode, AppContext.getClientConfig().getDjxh());
			if (null != cursor && 0 != cursor.getCount()) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					InvoiceListItem e = new InvoiceListItem();
					e.setCode(cursor.getString(cursor.getColumnIndex("tk_daima")));
					e.setGradeSerial(cursor.getString(cursor.getColumnIndex("tk_dengji_xuhao")));
					e.setPayer(cursor.getString(cursor.getColumnIndex("tk_fukuanfang")));
					e.setIndustry(cursor.getString(cursor.getColumnIndex("tk_hangye")));
					e.setNumber(cursor.getString(cursor.getColumnIndex("tk_haoma")));
					e.setLoginName(cursor.getString(cursor.getColumnIndex("tk_login_name")));
					e.setLoginAccount(cursor.getString(cursor.getColumnIndex("tk_login_zhanghao")));
					e.setState(cursor.getString(cursor.getColumnIndex("tk_state")));
					e.setTime(cursor.getString(cursor.getColumnIndex("tk_time")));
					e.setTotalMoney(cursor.getString(cursor.getColumnIndex("tk_total_money")));
					invoices.add(e);
					cursor.moveToNext();
				}
			}
		} catch (Exception e1) {
			Log.e(tag, e1.getMessage(), e1);
			DialogUtils.showExceptionDialog(this, "10035", "查询指定发票数据出错", e1);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate, so the application's activity collection no longer
		// holds this finished screen.
		super.onDestroy();
		//从应用中移除当前Activity
		app.removeActivity(this);
	}

}
