/*
 * Confirms voiding one invoice. onCreate reads code, number and related extras and binds the
 * submit and cancel buttons to their listeners. submitInvalid asks InvoiceApi.updateInvoiceStatus
 * to set status "2" for that code and number, stamped with the operator code and the current time.
 * It reports to InvoiceInvalidHandler with message 0 on success or 1 on any exception. loadItems
 * separately fills items from the local database and records the last row's tax code.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.InvoiceItem;
import com.solreto.TaxInvoice.model.InvoiceListItem;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInvalidActivity extends BaseActivity {
	private Button positiveButton;
	private Button cancelButton;
	private List items = new ArrayList();
	
	String code;
	String number;
	InvoiceListItem invoiceInfo;
	private String invoiceCode;
	private String invoiceNumber;
	
	private String flag;
	private String time;
	
	final String tag = this.getClass().getSimpleName();
    ProgressDialog progressDialog;
	/**
	 * Starts as "" and, after loadItems, holds the pm_zmdm value of the last row read; it stays ""
	 * when no rows are found.
	 */
	String lastValue = "";

	private MyApplication myApplication;
    ServiceResult invalidRequest;
    

	private void bindListeners(){
		positiveButton.setOnClickListener(new InvoiceInvalidSubmitListener(this));
		cancelButton.setOnClickListener(new InvoiceInvalidCancelListener(this));
	}
	
	/**
	* Loads the invoice detail rows from the local database
	*/
	final void loadItems(String code, String number){
		Cursor cursor = null;
		try {
			cursor = helper.queryPinmu(DbConstants.invoicePinmuTable, number, code);
			// A null or empty cursor returns early with items and lastValue unchanged; finally
			// still closes a non-null cursor.
			if (cursor == null || cursor.getCount() == 0)
				return;
			cursor.moveToFirst();	
			for (int i = 0; i < cursor.getCount(); i ++)
			{
				InvoiceItem item = new InvoiceItem();
				item.setCode(cursor.getString(cursor.getColumnIndex("pm_daima")));
				item.setNumber(cursor.getString(cursor.getColumnIndex("pm_haoma")));
				item.setAmount(cursor.getString(cursor.getColumnIndex("pm_money")));
				item.setName(cursor.getString(cursor.getColumnIndex("pm_pinmu")));
				item.setSequence(cursor.getString(cursor.getColumnIndex("pm_xuhao")));
				item.setPrice(cursor.getString(cursor.getColumnIndex("pm_danjia")));
				item.setTaxCode(cursor.getString(cursor.getColumnIndex("pm_zmdm")));
				item.setQuantity(cursor.getString(cursor.getColumnIndex("pm_shuliang")));
				// Overwritten on every pass, so with three rows this ends up holding the third
				// row's tax code.
				lastValue = item.getTaxCode();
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
	
	private void bindViews(){
		positiveButton = (Button) findViewById(R.id.btn_invoice_invalid_positive);
		cancelButton = (Button) findViewById(R.id.btn_invoice_invalid_cancel);
	}
	
	final void submitInvalid(){
		try {
				InvoiceApi client = new InvoiceApi();
				invalidRequest = new ServiceResult();
				Log.i(tag, AppContext.getClientConfig().getCurrentTime());
				// Uses the "code" and "number" extras, not invoiceCode and invoiceNumber. The time
				// string is logged raw just above and converted with
				// AppUtils.compactTimeFromString before it is sent.
				client.updateInvoiceStatus(AppContext.getClientConfig(), invalidRequest, code, number, "2", AppContext.getClientConfig().getOperatorCode(), AppUtils.compactTimeFromString(AppContext.getClientConfig().getCurrentTime()));
				// Reached only if the update call returned without throwing. Message numbers here
				// differ from the search screen's, where 2 signals failure.
				handler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created during construction, before onCreate, so it exists before any listener can call
	 * submitInvalid.
	 */
	private Handler handler = new InvoiceInvalidHandler(this);
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.invoice_invalid_layout);
			
			myApplication = (MyApplication)getApplication();
			myApplication.addActivity(this);
			
			code = getIntent().getStringExtra("code");
			number = getIntent().getStringExtra("number");
			invoiceInfo = (InvoiceListItem)getIntent().getSerializableExtra("invoiceInfo");
			invoiceCode = getIntent().getStringExtra("invoiceCode");
			
			invoiceNumber = getIntent().getStringExtra("invoiceNumber");
			
			flag = getIntent().getStringExtra("flag");
		    // As in the info screen, time is read only when flag is empty.
		    if(TextUtils.isEmpty(flag))
		    {
			time = getIntent().getStringExtra("time");
		    }
		    
		    //Bind views with the XML controls
		    bindViews();
		    //Bind logical functions with the view 
		    bindListeners();

		} catch (Exception e) {
			// Any setup failure shows an exception dialog with code 102000 instead of letting the
			// exception escape onCreate.
			DialogUtils.showExceptionDialog(this, "102000", "加载作废发票界面时出错.", e);
		}		
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    myApplication.removeActivity(this);
	}	

}
