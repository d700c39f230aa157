/*
 * Validates the issuing form and asks the user to confirm that the invoice code and number match
 * the paper invoice. Confirming leads to the printer check and then the save.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

/**
 * 提交按钮
 */
class IssuingSubmitClickListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingSubmitClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Empty text fails the equals test, so the toast shows and the method returns.
			if(activity.invoiceNumberEdit.getText().toString()==""||activity.invoiceNumberEdit.getText().toString().equals("")){
				activity.showToast(activity.getString(R.string.prompt_invoice_number_cannot_null), Toast.LENGTH_LONG, 0);
				return;
			}
			
			if(activity.payerEdit.getText().toString()==""||activity.payerEdit.getText().toString().equals("")){
				activity.showToast(activity.getString(R.string.prompt_payer_cannot_null), Toast.LENGTH_LONG, 0);
				return;
			}
			
			// The three checks run in order and stop at the first failure: number first, then
			// payer, then items.
			if(activity.pinmuMaps.size()==0){
				activity.showToast(activity.getString(R.string.prompt_pinmu_cannot_null), Toast.LENGTH_LONG, 0);
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.prompt);
			// The lines are joined with CRLF and show the code and number exactly as typed.
			builder.setMessage("请核对网络发票号码与实物发票号码是否一致？"+"\r\n"+"发票代码："+activity.invoiceCodeEdit.getText().toString()+"\r\n"+"发票号码："+activity.invoiceNumberEdit.getText().toString());
			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.setPositiveButton("确认一致并打印", new IssuingPrinterCheckListener(this));
			builder.setNegativeButton("取消", new IssuingConfirmCancelListener(this));
			builder.show();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
