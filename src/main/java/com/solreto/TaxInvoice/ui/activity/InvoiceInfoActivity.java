/*
 * Shows one invoice's header and item rows. onCreate reads the launching Intent's extras and binds
 * views and listeners. It fills the header from the serialized InvoiceListItem and the "code" and
 * "number" extras, then loads item rows from the local database into items and hands them to an
 * InvoiceInfoListAdapter. The footer with the complement and invalid buttons is hidden when the
 * status is "2" or "3", or when a child started with request code 0 returns RESULT_OK. The back
 * key rebuilds the extras the list screen needs and returns there.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.InvoiceInfoListAdapter;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.InvoiceItem;
import com.solreto.TaxInvoice.model.InvoiceListItem;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInfoActivity extends BaseActivity {
	private TextView numberView;
	private TextView payerView;
	private TextView codeView;
	private TextView industryView;
	private LinearLayout footerLayout;
	private Button closeButton;
	private Button complementButton;
	private Button invalidButton;
	private ListView listView;
	
	/**
	 * Deserialized from the "invoiceInfo" extra; bindViews reads its status, so it must be set
	 * before bindViews runs.
	 */
	InvoiceListItem invoiceInfo;
	String invoiceCode;
	String invoiceNumber;
	String code;
	String number;
	
	/**
	 * Read from the launching Intent and passed back unchanged by goBack.
	 */
	private String condition; 

	String flag;
	/**
	 * Read from the "time_intent" extra only when flag is empty, and sent back by goBack only in
	 * that same case.
	 */
	String timeIntent;

	private String time;
	

	/**
	 * Raw list of InvoiceItem rows, created in onCreate just before loadItems appends to it and
	 * then shared with the adapter.
	 */
	private List items;

	private InvoiceInfoListAdapter adapter;
	final String tag = this.getClass().getSimpleName();
	private MyApplication myApplication;
	
	/** 
	* Bind views to the XML controls
	*/
	private void bindViews(){
		numberView = (TextView) findViewById(R.id.tv_invoice_info_number);
		payerView = (TextView) findViewById(R.id.tv_invoice_info_payer);
		codeView = (TextView) findViewById(R.id.tv_invoice_info_code);
		industryView = (TextView) findViewById(R.id.tv_invoice_info_industry);
		footerLayout = (LinearLayout)findViewById(R.id.dialog_footer);
		closeButton = (Button) findViewById(R.id.btn_invoice_info_close);
		listView = (ListView) findViewById(R.id.lv_invoice_info_list);
		complementButton = (Button) findViewById(R.id.btn_invoice_info_complement_play);
		invalidButton = (Button) findViewById(R.id.btn_invoice_info_invalid);	
		// Status is compared as a string; if it or invoiceInfo is null this throws, and onCreate
		// catches and logs it, skipping the rest of setup.
		if(invoiceInfo.getStatus().equals("2")||invoiceInfo.getStatus().equals("3"))
		{
			footerLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	* Bind the logical functions with the view for common operations
	*/
	private void bindListeners(){
		closeButton.setOnClickListener(new InvoiceInfoRetryListener(this));
		complementButton.setOnClickListener(new InvoiceInfoComplementListener(this));
		invalidButton.setOnClickListener(new InvoiceInfoInvalidClickListener(this));
	}
	
	/**
	* get the invoice detail from local database
	*/
	private void loadItems(){
		Cursor cursor = null;
		try {
			// Rows are looked up by number then code, taken from the "number" and "code" extras
			// rather than invoiceNumber and invoiceCode.
			cursor = helper.queryPinmu(DbConstants.invoicePinmuTable, number, code);
			// A null or empty cursor leaves items empty, so the list shows no rows; finally still
			// runs and closes a non-null cursor.
			if (cursor == null || cursor.getCount() == 0)
				return;
			cursor.moveToFirst();	
			// Walks exactly getCount rows, advancing once per pass; a row that throws stops the
			// loop but keeps the items already added.
			for (int i = 0; i < cursor.getCount(); i ++)
			{
				InvoiceItem item = new InvoiceItem();
				item.setCode(cursor.getString(cursor.getColumnIndex("pm_daima")));
				item.setNumber(cursor.getString(cursor.getColumnIndex("pm_haoma")));
				item.setAmount(cursor.getString(cursor.getColumnIndex("pm_money")));
				item.setName(cursor.getString(cursor.getColumnIndex("pm_pinmu")));
				item.setSequence(cursor.getString(cursor.getColumnIndex("pm_xuhao")));
				item.setPrice(cursor.getString(cursor.getColumnIndex("pm_danjia")));
				item.setQuantity(cursor.getString(cursor.getColumnIndex("pm_shuliang")));
				items.add(item);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	final void goBack() {
		Intent intent = new Intent(InvoiceInfoActivity.this, InvoiceSomedayListActivity.class);
		intent.putExtra("condition", condition);
		// TextUtils.isEmpty treats null and "" alike. With flag null this sends condition and
		// time=timeIntent; with flag "1" it sends condition, flag, invoiceCode and invoiceNumber
		// instead.
		if(TextUtils.isEmpty(flag))
		{
			intent.putExtra("time", timeIntent);
		}
		else
		{
			intent.putExtra("flag", flag);
			intent.putExtra("invoiceCode", invoiceCode);
			intent.putExtra("invoiceNumber",invoiceNumber);
		}
		startActivity(intent);
		// finish closes this screen after the list is started, so going back from the list does
		// not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 together with RESULT_OK hides the footer; any other result leaves it
		// as it is.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				footerLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_info_layout);
		
		try {
			myApplication = (MyApplication)getApplication();
			myApplication.addActivity(this);
			
			invoiceCode = getIntent().getStringExtra("invoiceCode");
			invoiceNumber = getIntent().getStringExtra("invoiceNumber");

			condition = getIntent().getStringExtra("condition");
			time = getIntent().getStringExtra("time");
			
			code = getIntent().getStringExtra("code");
			number = getIntent().getStringExtra("number");
			
			invoiceInfo = (InvoiceListItem) getIntent().getSerializableExtra("invoiceInfo");

			flag = getIntent().getStringExtra("flag");
			
			if(TextUtils.isEmpty(flag))
			{
                timeIntent = getIntent().getStringExtra("time_intent");			
			}

			//Bind views with the XML controls
			bindViews();
			
			//Bind logical functions with the view 
			bindListeners();
			
			// Must exist before loadItems and the adapter use it; an exception earlier in this
			// block skips both.
			items = new ArrayList();
			
			payerView.setText(invoiceInfo.getPayerName());
			industryView.setText(invoiceInfo.getIndustry());
			codeView.setText(code);
			numberView.setText(number);
			loadItems();
			
			adapter = new InvoiceInfoListAdapter(this, items);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Undoes the addActivity call made in onCreate.
	    myApplication.removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// goBack starts the list screen and finishes this one; super still receives the key, so
		// default back handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
