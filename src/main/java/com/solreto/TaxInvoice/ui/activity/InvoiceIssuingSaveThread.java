/*
 * Builds an invoice header and its item rows from the issuing activity's item maps and form
 * fields, then validates and saves it locally when offline, or uploads it and saves it when
 * online. It runs off the main thread and writes activity.invoiceItems and activity.invoice, which
 * the activity's checkLimit and saveInvoice then read. Refusals and upload failures go to the
 * activity's handler as message 3. Any exception opens an exception dialog with re-login, code
 * 101008.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;

class InvoiceIssuingSaveThread extends Thread {
	final InvoiceIssuingActivity activity;
	
	InvoiceIssuingSaveThread(InvoiceIssuingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try{
			InvoiceApi client = new InvoiceApi();
			ClientConfig clientConfig = AppContext.getClientConfig();
			ServiceResult invalidRequest = new ServiceResult();
			// A fresh list each run keeps rows from an earlier save attempt from piling up.
			activity.invoiceItems = new ArrayList<SummaryRow>();
			NoteRecord[] notes = AppContext.getNoteRecords();
			double price = 0;
			// Each item map becomes one row, numbered from 1 by position, so two items give rows
			// "1" and "2".
			for(int i=0;i<activity.pinmuMaps.size();i++){
				SummaryRow sr = new SummaryRow();
				sr.setRowNumber((i+1)+"");
				sr.setFooter(activity.pinmuMaps.get(i).get("pinmu_name")+"");
				// Both codes are reset to empty on each pass, so a name that matches no note
				// record leaves them blank, and a match stops the search with its codes kept.
				for(int j=0;j<notes.length;j++){
					sr.setItemCode("");
					sr.setSubitemCode("");
					if(sr.getFooter().equals(notes[j].getItemName())){
						sr.setItemCode(notes[j].getItemCode());
						sr.setSubitemCode(notes[j].getSubitemCode());
						break;
					}
				}
				// A non-numeric pinmu_money makes parseDouble throw, which ends the whole save in
				// the catch block.
				sr.setDebit(AppUtils.formatDecimal2(Double.parseDouble(activity.pinmuMaps.get(i).get("pinmu_money").toString())));
				sr.setTitle(activity.invoiceCodeEdit.getText()+"");
				sr.setSubtitle(activity.invoiceNumberEdit.getText()+"");
				sr.setClosingBalance(activity.pinmuMaps.get(i).get("pinmu_price").toString());
				sr.setOpeningBalance(activity.pinmuMaps.get(i).get("pinmu_num").toString());
				sr.setSubitemCode(activity.pinmuMaps.get(i).get("pinmu_zmbm").toString());
				activity.invoiceItems.add(sr);
				// The total adds the raw parsed amounts, for example 10.5 + 2.25 = 12.75, and is
				// formatted only when written to the header below.
				price+=Double.parseDouble(activity.pinmuMaps.get(i).get("pinmu_money").toString());
			}
			activity.invoice = new ReportRow();
			activity.invoice.setGroup(clientConfig.getRegistrationNumber());
			activity.invoice.setName(activity.invoiceCodeEdit.getText()+"");
			activity.invoice.setCode(activity.invoiceNumberEdit.getText()+"");
			activity.invoice.setStatus("1");
			activity.invoice.setRemark(activity.payerEdit.getText()+"");
			activity.invoice.setDescription(AppContext.invoiceKind+"");
			activity.invoice.setTaxpayerNumber(AppContext.getClientConfig().getTaxpayerNumber());
			activity.invoice.setTaxpayerName(AppContext.getClientConfig().getTaxpayerName());
			activity.invoice.setTaxOfficeCode(AppContext.getClientConfig().getTaxOfficeCode());
			// Create and opening times both come from the login time in the client config, not
			// from the device clock.
			activity.invoice.setCreateDate(AppUtils.compactTimeFromString(AppContext.getClientConfig().getLoginTime()));
			activity.invoice.setOpening(AppUtils.compactTimeFromString(AppContext.getClientConfig().getLoginTime()));
			activity.invoice.setOperatorName(AppContext.getClientConfig().getLoginName());
			activity.invoice.setSuffix(AppContext.getClientConfig().getLoginName());
			activity.invoice.setPrefix(AppContext.getClientConfig().getLoginAccount());
			activity.invoice.setAreaCode(AppContext.getClientConfig().getAreaCode());
			activity.invoice.setAreaName(AppContext.getClientConfig().getAreaName());
			activity.invoice.setRate(AppUtils.formatAmountInChinese(Double.parseDouble(price+"")));
			activity.invoice.setDeviceNumber(AppContext.getClientConfig().getDeviceNumber());
			activity.invoice.setPrice(AppUtils.formatDecimal2(price));
			 NoteRecord[] note = AppContext.getNoteRecords();
	    	 // The loop has no break, so when several note records match the industry field, the
	    	 // last one wins. If none match, the owner stays unset; a match gives the form
	    	 // "[code]name".
	    	 for(int i=0;i<note.length;i++){
	    		 if(note[i].getIndustryName().equals(activity.industryEdit.getText().toString())){
	    			activity.invoice.setOwner("["+note[i].getIndustryCode()+"]"+note[i].getIndustryName());
	    		 }
	    	 }
			 // Offline, checkLimit reports a problem by filling activity.errorMessage, and a
			 // non-empty message stops the save before the code range is checked.
			 if(AppState.isOffline){
				 activity.checkLimit(activity.invoiceItems, activity.invoice.getPrice(), activity.invoice.getDescription());
				 if(!TextUtils.isEmpty(activity.errorMessage)){
					 activity.postHandlerMessage(activity.handler, 3, 0, 0, activity.errorMessage);
					 return;
				 }
				 // Only a result of 1 saves. A result of -1 (range not owned) or 0 (already issued
				 // locally) is reported and stops, and any other value does nothing.
				 switch(activity.checkCodeRange(activity.invoice.getName(), activity.invoice.getCode())){
		            case -1:
		            	activity.postHandlerMessage(activity.handler, 3, 0, 0, "发票号码和发票代码不属于您！\n请修改开票号码！");
		            	return;
		            case 0:
		            	activity.postHandlerMessage(activity.handler, 3, 0, 0, "本地数据库已存在已开具信息！\n请修改发票号码！");
		            	return;
		            case 1:
		            	activity.saveInvoice();
		            	break;
				 }
			 }else{
				 // The upload fills invalidRequest's status and message; only "ok" saves locally
				 // and updates preferences. A null status would throw and reach the catch block.
				 client.uploadInvoiceVerbose(clientConfig, invalidRequest, activity.invoice, activity.invoiceItems);
				 if(invalidRequest.status.equals("ok")){
					 activity.saveInvoice();
					 // The industry and invoice code are remembered only after a successful
					 // upload, and the last number is recorded for the current operator.
					 SharedPreferences.Editor editor = activity.preferences.edit();
					 editor.putString(activity.industryKey, activity.industryEdit.getText().toString());
					 editor.putString(activity.invoiceCodeKey, activity.invoiceCodeEdit.getText().toString());
					 editor.commit();
					 activity.helper.saveZjsyh(AppContext.getClientConfig().getOperatorCode(), activity.invoice.getCode());
				 }else{
					 // On a refused upload, the progress dialog is dismissed here, and the
					 // server's message is sent to the handler as message 3.
					 activity.progressDialog.dismiss();
					 Message message = activity.handler.obtainMessage();
					 message.what = 3;
					 message.obj = invalidRequest.message;
					 activity.handler.sendMessage(message);
				 }
			 }
		}catch(Exception ex){
			DialogUtils.showExceptionDialogWithRelogin(activity, "101008", "保存发票开具信息失败", ex.getMessage());
		}
	}

}
