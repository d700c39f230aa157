/*
 * Reverses an earlier invoice off the main thread. It fetches the original by its old code and
 * number, checks the original, then re-labels it with the new code and number, negates its amounts
 * and uploads it. Every refusal or failure is posted to the activity's handler as message 2, and
 * success as message 3. The invoice and items left in the activity's fields are what the handler
 * then saves and prints.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;

class RedInvoiceThread extends Thread {
	final InvoiceRedActivity activity;
	
	RedInvoiceThread(InvoiceRedActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		try{
			String oldCode = activity.oldCodeEdit.getText().toString().trim();
			String oldNumber = activity.oldNumberEdit.getText().toString().trim();
			String newCode = activity.newCodeEdit.getText().toString().trim();
			String newNumber = activity.newNumberEdit.getText().toString().trim();
			activity.invalidRequest = new ServiceResult();
			activity.invoice = new ReportRow();
			activity.pendingItems = new ArrayList<SummaryRow>();
			activity.items = new ArrayList<SummaryRow>();
			// The fetch fills activity.invoice and activity.pendingItems in place and reports its
			// outcome in invalidRequest.
			activity.client.fetchInvoiceDetail(AppContext.getClientConfig(), 
					activity.invalidRequest, oldCode, oldNumber, "1", activity.invoice, activity.pendingItems);
			// Comparing from the literal side means a null status counts as a failure instead of
			// throwing.
			if(!"ok".equals(activity.invalidRequest.status)){
				activity.postHandlerMessage(activity.handler, 2, 0, 0, 
						activity.invalidRequest.message);
			}else{
				//判断状态
				if(!activity.invoice.getStatus().equals("1")){
					activity.postHandlerMessage(activity.handler, 2, 0, 0, 
							activity.invoice.getName()+"-"+activity.invoice.getCode()+"状态不正常，不能冲红！");
					return;
				}
				// Three checks must pass before anything is changed: status "1", a month
				// comparison that returns 2 (every other value is refused as a current-month
				// invoice), and a positive amount.
				int retInt = AppUtils.compareDateMonth(activity.invoice.getOpening(), AppContext.getClientConfig().getLoginTime());
				if(retInt != 2){
					activity.postHandlerMessage(activity.handler, 2, 0, 0, 
							activity.invoice.getName()+"-"+activity.invoice.getCode()+"为本月发票，不能冲红！");
					return;
				}
				//判断金额，是否为负数发票？
				if(Float.parseFloat(activity.invoice.getPrice()) <= 0){
					activity.postHandlerMessage(activity.handler, 2, 0, 0, 
							activity.invoice.getName()+"-"+activity.invoice.getCode()+"为负数发票，不能冲红！");
					return;
				}
				// The old code and number stay as the original reference, while the name and code
				// fields take the new ones.
				activity.invoice.setOriginalNumber(oldNumber);
				activity.invoice.setOriginalCode(oldCode);
				activity.invoice.setName(newCode);
				activity.invoice.setCode(newNumber);
				activity.invoice.setStatus("1");
				activity.invoice.setCreateDate(AppUtils.compactTimeFromString(AppContext.getClientConfig().getLoginTime()));
				activity.invoice.setOpening(AppUtils.compactTimeFromString(AppContext.getClientConfig().getLoginTime()));
				// Negation is done by prefixing text, so a price of "12.50" becomes "-12.50" and
				// the amount in words gains the negative prefix; tax is fixed at "0.00".
				activity.invoice.setRate("负" + activity.invoice.getRate());
				activity.invoice.setPrice("-" + activity.invoice.getPrice());
				activity.invoice.setTaxAmount("0.00");
				
				// Each fetched row is re-labelled with the new code and number, has its closing
				// balance and debit negated the same way, and is added to items.
				for(int i = 0; i < activity.pendingItems.size(); i++){
					SummaryRow sr = activity.pendingItems.get(i);
					sr.setTitle(newCode);
					sr.setSubtitle(newNumber);
					sr.setClosingBalance("-" + sr.getClosingBalance());
					sr.setDebit("-" + sr.getDebit());
					activity.items.add(sr);				
				}
				
				// A fresh result object keeps the fetch's "ok" status from being mistaken for the
				// upload's.
				activity.invalidRequest = new ServiceResult();
				activity.client.uploadInvoiceVerbose(AppContext.getClientConfig(), activity.invalidRequest, activity.invoice, activity.items);
				if(!"ok".equals(activity.invalidRequest.status)){
					activity.postHandlerMessage(activity.handler, 2, 0, 0, activity.invalidRequest.message);
					return;
				}
				// On success, message 3 carries the upload's message to the handler.
				activity.postHandlerMessage(activity.handler, 3, 0, 0, 
						activity.invalidRequest.message);
			}	
		}catch(Exception ex){
			// Exceptions are printed and reported to the handler as a failure.
			ex.printStackTrace();
			activity.postHandlerMessage(activity.handler, 2, 0, 0, "冲红失败：" + ex.getMessage());
		}
	}

}
