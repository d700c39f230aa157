/*
 * Handles a red invoice. It binds edit fields for old and new code and number, plus two buttons,
 * to their listeners. saveRedInvoice replaces the local copy: it deletes stored header and item
 * rows for the invoice, then inserts fresh ones built from the ReportRow and each SummaryRow.
 * printRedInvoice maps the same data onto an InvoiceData and sends it to the Bluetooth printer
 * when one is connected. Both methods read the invoice and items fields, so these must be assigned
 * before either is called.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.print.BasePrintActivity;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;
import com.solreto.printer.InvoiceData;

import java.util.List;

public class InvoiceRedActivity extends BasePrintActivity {
	Handler handler = new RedInvoiceHandler(this);
	EditText newCodeEdit;
	EditText newNumberEdit;
	EditText oldCodeEdit;
	EditText oldNumberEdit;
	/**
	 * Raw list whose elements are cast to SummaryRow in both saveRedInvoice and printRedInvoice;
	 * an element of any other type throws ClassCastException.
	 */
	List items;
	
	/**
	 * A single InvoiceApi instance is kept for the life of the activity, whereas the other screens
	 * create one per call.
	 */
	InvoiceApi client = new InvoiceApi();
	ReportRow invoice;
	ProgressDialog progressDialog;
    ServiceResult invalidRequest;
    List<SummaryRow> pendingItems;

	private TextView titleView;
    private View redButton;
	private Button backButton;
	
	private void bindViews(){
		oldCodeEdit = (EditText) findViewById(R.id.et_invoice_red_oldcode);
		oldNumberEdit = (EditText) findViewById(R.id.et_invoice_red_oldno);
		newCodeEdit = (EditText) findViewById(R.id.et_invoice_red_newcode);
		newNumberEdit = (EditText) findViewById(R.id.et_invoice_red_newno);
		titleView = (TextView) findViewById(R.id.textView1);
		backButton = (Button) findViewById(R.id.btn_back);
		redButton = findViewById(R.id.btn_invoice_red);
	}
		
	private void bindListeners(){
		redButton.setOnClickListener(new RedPrintClickListener(this));
		backButton.setOnClickListener(new RedFinishClickListener(this));
	}
	
	final void saveRedInvoice(){
		//首先删除已有的发票
		helper.deleteInvoice(DbConstants.invoiceTable,""+invoice.getCode(), ""+invoice.getName(), AppContext.getClientConfig().getDjxh());
		helper.deletePinmu(DbConstants.invoicePinmuTable, ""+invoice.getCode(), ""+invoice.getName());
		//保存发票信息到本地
		ContentValues cv = new ContentValues();
		cv.put("tk_daima", invoice.getName());
		cv.put("tk_haoma", invoice.getCode());
		cv.put("tk_login_zhanghao", invoice.getPrefix());
		cv.put("tk_login_name", invoice.getSuffix());
		cv.put("tk_dengji_xuhao", invoice.getGroup());
		cv.put("tk_fukuanfang", invoice.getRemark());
		cv.put("tk_total_money", invoice.getPrice());
		// getOpening must be a compact timestamp of at least 14 characters: "12345678901234"
		// becomes "1234-56-78 90:12:34". A shorter value throws here, outside the try, after the
		// delete calls above have already run.
		cv.put("tk_time", 
					invoice.getOpening().substring(0, 4)
					+"-"
					+invoice.getOpening().substring(4, 6)
					+"-"
					+invoice.getOpening().substring(6, 8)
					+" "
					+invoice.getOpening().substring(8, 10)
					+":"
					+invoice.getOpening().substring(10, 12)
					+":"
					+invoice.getOpening().substring(12, 14)
					);
		cv.put("tk_hangye", invoice.getOwner());
		cv.put("tk_state", invoice.getStatus());
		try {			
			helper.insertRow(cv, DbConstants.invoiceTable);
			// The header row is inserted first; an exception stops the remaining item rows but
			// leaves whatever was already written.
			for(int j = 0; j < items.size();j ++)
			{
				ContentValues cv1 = new ContentValues();
				cv1.put("pm_daima", ((SummaryRow)items.get(j)).getTitle());
				cv1.put("pm_haoma", ((SummaryRow)items.get(j)).getSubtitle());
				cv1.put("pm_xuhao", ((SummaryRow)items.get(j)).getHeader());
				cv1.put("pm_pinmu", ((SummaryRow)items.get(j)).getFooter());
				cv1.put("pm_money", ((SummaryRow)items.get(j)).getDebit());
				cv1.put("pm_shuliang", ((SummaryRow)items.get(j)).getOpeningBalance());
				cv1.put("pm_danjia", ((SummaryRow)items.get(j)).getClosingBalance());
				cv1.put("pm_zmdm", ((SummaryRow)items.get(j)).getFourth());
				// A positive return from insertRow counts as success; either outcome is only
				// logged and the loop moves on.
				if(helper.insertRow(cv1, DbConstants.invoicePinmuTable) > 0){
					Log.i("操作成功！", "操作成功！");
				}else{
					Log.i("操作失败！", "操作失败！");
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	final void printRedInvoice(){
		try {
			InvoiceData data = new InvoiceData();
			data.setStoreName(invoice.getCode());
			data.setStoreAddress(AppState.imeiKey);
			data.setStorePhone(invoice.getOwner());
			data.setNotes(invoice.getSubtotal());
			data.setOrderNo(invoice.getTax());
			Log.i("TIME_FORMART", AppUtils.formatCompactDate(invoice.getOpening()).toString());
			// The compact opening time is formatted once for the log line and again for this slot.
			data.setCashier(AppUtils.formatCompactDate(invoice.getOpening()).toString());
			data.setTableNo(invoice.getSuffix());
			data.setMemo(invoice.getRemark());
			data.setFooterLine1(invoice.getPrice());
			data.setFooterLine2(invoice.getRate());
			// Item lines use footer, opening balance, closing balance and debit, the same columns
			// saveRedInvoice stores as pm_pinmu, pm_shuliang, pm_danjia and pm_money.
			for(int j = 0; j < items.size(); j ++)
			{
				data.addItem(new com.solreto.printer.InvoiceItem(((SummaryRow)items.get(j)).getFooter(), 
						((SummaryRow)items.get(j)).getOpeningBalance(), 
						((SummaryRow)items.get(j)).getClosingBalance(), 
						((SummaryRow)items.get(j)).getDebit()));
			}
			// Printing happens only in STATE_CONNECTED; in any other state the method returns
			// without printing or notice.
			if(BluetoothService.connectionState == BluetoothService.STATE_CONNECTED)
			{
				AppState.bluetoothService.print(data);
			}
		} catch (Exception e) {
			// A failure while building or sending the data is reported through
			// showExceptionDialogWithRelogin with code 101012.
			DialogUtils.showExceptionDialogWithRelogin(this, "101012", "蓝牙打印失败", e.getMessage());
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Unlike the other screens, this one requests no window feature and does not register
			// with MyApplication; setup errors are only printed.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.invoice_red_layout);
			bindViews();
			bindListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
