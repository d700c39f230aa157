/*
 * Main-thread handler for the more-search activity's background work. It always dismisses the
 * progress dialog first, then acts on msg.what: 0 handles an invalidation result, 1 replaces the
 * local copy of a queried invoice and opens the day list, and 2 shows a generic failure. Cases 0
 * and 1 act on the status held in activity.request.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.invoice.model.SummaryRow;

//UI handler
class SearchMoreHandler extends Handler {
	final InvoiceSearchMoreActivity activity;
	
	SearchMoreHandler(InvoiceSearchMoreActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		// This relies on the listeners having created progressDialog before starting their
		// threads.
		activity.progressDialog.dismiss();
		switch(msg.what) {
			case 0:
				try{
					// Status "err" shows the server message, "4" a connection-failure message, and
					// "ok" clears both inputs; any other status does nothing. A null status throws
					// and is logged below.
					if(activity.request.status.equals("err")){
						activity.showToast(activity.request.message , Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
				     }else if (activity.request.status.equals("4")) {
				    	activity.showToast(activity.getString(R.string.common_error_server_connection_failure), Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
					 }else if(activity.request.status.equals("ok")){
						//重置表单
						 activity.codeEdit.setText("");
						 activity.numberEdit.setText("");
						 activity.showToast(activity.getString(R.string.msg_invoice_search_more_invalid_success) , Toast.LENGTH_LONG, 1);
					 }
				}catch(Exception ex){
					Log.e(activity.tag, ex.getMessage(), ex);
				}
				break;
			case 1:
				try{
					if(activity.request.status.equals("err")){
						activity.showToast(activity.request.message , Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
				     }else if (activity.request.status.equals("4")) {
				    	activity.showToast(activity.request.message, Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
					 }else if(activity.request.status.equals("ok")){
						 //删除原有发票
						 activity.helper.deleteInvoice(DbConstants.invoiceTable, activity.number, 
								 activity.code, AppContext.getClientConfig().getDjxh());
						 // The local invoice and its item rows are removed by the typed number and
						 // code before the server's version is inserted, so a repeated query does
						 // not duplicate them.
						 activity.helper.deletePinmu(DbConstants.invoicePinmuTable, activity.number, activity.code);
						 //保存
						 ContentValues values = new ContentValues();
						 // The header row is rebuilt from activity.result, with the name and code
						 // fields stored as the daima and haoma columns.
						 values.put("tk_daima", activity.result.getName());
						 values.put("tk_haoma", activity.result.getCode());
						 values.put("tk_login_zhanghao", activity.result.getPrefix());
						 values.put("tk_login_name", activity.result.getSuffix());
						 values.put("tk_dengji_xuhao", activity.result.getGroup());
						 values.put("tk_fukuanfang", activity.result.getRemark());
						 values.put("tk_total_money", activity.result.getPrice());
						 values.put("tk_time", activity.result.getOpening());
						 values.put("tk_hangye", activity.result.getOwner());
						 values.put("tk_state", activity.result.getStatus());
						 activity.helper.insertRow(values, DbConstants.invoiceTable);
						 // Item rows are numbered from 1 by list position, so the third item gets
						 // pm_xuhao 3, whatever its server row number.
						 for(int i=0;i<activity.invoices.size();i++){
							 SummaryRow invoice = activity.invoices.get(i);
							 ContentValues values2 = new ContentValues();
							 values2.put("pm_daima", invoice.getTitle());
							 values2.put("pm_haoma", invoice.getSubtitle());
							 values2.put("pm_xuhao", i+1);
							 values2.put("pm_pinmu", invoice.getFooter());
							 values2.put("pm_danjia", invoice.getClosingBalance());
							 values2.put("pm_shuliang", invoice.getOpeningBalance());
							 values2.put("pm_money", invoice.getDebit());
							 activity.helper.insertRow(values2, DbConstants.invoicePinmuTable);
						 }
						 // After saving, the day list opens with the typed code and number and
						 // flag "1".
						 Intent intent = new Intent(activity, InvoiceSomedayListActivity.class);
			        	 intent.putExtra("invoiceCode", activity.code);
			        	 intent.putExtra("invoiceNumber", activity.number);
			        	 intent.putExtra("flag", "1");
			             activity.startActivity(intent);
			             activity.showToast(activity.getString(R.string.common_toast_message_query_success), Toast.LENGTH_LONG, 1);
					 }
				}catch(Exception ex){
					// Exceptions are only logged under the activity's tag; the progress dialog is
					// already gone.
					Log.e(activity.tag, ex.getMessage(), ex);
				}
				break;
			case 2:
				activity.showToast("操作失败.", Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
				break;
		}
		// The base handler runs after the switch, so every case ends by calling it.
		super.handleMessage(msg);
	}
}
