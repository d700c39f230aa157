/*
 * Runs on the handler's thread after a cancel request has been submitted, reading the outcome from
 * the activity's invalidRequest rather than from the message itself. Message 0 reports a finished
 * request and message 1 reports a failed one. Any thrown error is logged and shown in an exception
 * dialog.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.invoice.model.CodeRecord;

import java.math.BigDecimal;

/**
 * handler 句柄（作废结果）
 */
class InvoiceInvalidHandler extends Handler {

	final InvoiceInvalidActivity activity;

	InvoiceInvalidHandler(InvoiceInvalidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try {
		switch (msg.what)
		{
			case 0:
				try{
					// The progress dialog opened by InvoiceInvalidSubmitListener is closed first,
					// whatever the status turns out to be.
					activity.progressDialog.dismiss();
					// equals is called on status, so a null status throws and is caught below. A
					// status other than err, 4 or ok leaves the screen open with no message.
					if(activity.invalidRequest.status.equals("err")){
						activity.showToast(activity.invalidRequest.message, Toast.LENGTH_LONG, 0);
						activity.finish();
					}else if(activity.invalidRequest.status.equals("4")){
						activity.showToast(activity.getString(R.string.common_error_server_connection_failure),Toast.LENGTH_LONG, 0);
						activity.finish();
					}else if(activity.invalidRequest.status.equals("ok")){
						
						// Rewrites the local invoice row, found by code, number and the config's
						// Djxh, with tk_state set to 2. The other columns are copied from
						// invoiceInfo.
						ContentValues values = new ContentValues();
						values.put("tk_daima", activity.code);
						values.put("tk_haoma", activity.number);
						values.put("tk_login_zhanghao", activity.invoiceInfo.getLoginAccount());
						values.put("tk_login_name", activity.invoiceInfo.getLoginName());
						values.put("tk_dengji_xuhao", activity.invoiceInfo.getRegisterNo());
						values.put("tk_fukuanfang", activity.invoiceInfo.getPayer());
						values.put("tk_total_money", activity.invoiceInfo.getTotalMoney());
						values.put("tk_time", activity.invoiceInfo.getTime());
						values.put("tk_hangye", activity.invoiceInfo.getIndustry());
						values.put("tk_state", "2");
						activity.helper.updateInvoice(values,DbConstants.invoiceTable,activity.code,activity.number,AppContext.getClientConfig().getDjxh());
						
						// The item rows are reloaded after the update so they match the rewritten
						// row.
						activity.loadItems(activity.code,activity.number);
						
						// Only records with code 51 change. An admin adds the total to the record
						// named lastValue; anyone else subtracts it from the record named A. For
						// example, type 100.00 and total 25.5 give 125.50 for an admin and 74.50
						// otherwise.
						if(AppContext.getClientConfig().isAdmin()){
							for(final CodeRecord record : AppContext.getCodeRecords()){
								if(record.getCode().equals("51") && record.getName().equals(activity.lastValue)){
									// new BigDecimal throws if type or the total is not numeric
									// text; the exception dialog then shows, and the row has
									// already been updated.
									BigDecimal decimal = new BigDecimal(record.getType()).add(new BigDecimal(activity.invoiceInfo.getTotalMoney()));
									record.setType(decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
								}
							}
						}else{
							for(final CodeRecord record : AppContext.getCodeRecords()){
								if(record.getCode().equals("51") && record.getName().equals("A")){
									BigDecimal decimal = new BigDecimal(record.getType()).subtract(new BigDecimal(activity.invoiceInfo.getTotalMoney()));
									record.setType(decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
								}
							}
						}
						
						activity.showToast(activity.getString(R.string.msg_invoice_invalid_success), Toast.LENGTH_LONG, 1);
						// RESULT_OK is set before finish so the caller receives it.
						activity.setResult(Activity.RESULT_OK);
						activity.finish();

					}
				}  catch (Exception e) {
					e.printStackTrace();
					DialogUtils.showExceptionDialog(activity, "102001", "作废发票时出错.", e);
				}
				break;
			case 1:
				// The failure path dismisses the progress dialog but keeps the screen open so the
				// user can try again.
				activity.progressDialog.dismiss();
				activity.showToast("操作没有成功,作废失败.", Toast.LENGTH_LONG, 0);
				break;
			default:
				break;
		}
		} catch (Exception e) {
			Log.e(activity.tag, e.getMessage(),e);
			DialogUtils.showExceptionDialog(activity, "102001", "作废发票时出错.", e);
		}
	}
}
