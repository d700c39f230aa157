/*
 * Copies the typed company name into the payer field and closes the company search dialog.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 往来确定按钮单位监听器
 */
class IssuingCompanyConfirmListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingCompanyConfirmListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The check trims the text, but the untrimmed text is what gets copied, so surrounding
		// spaces are kept.
		if(!TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())){
			activity.payerEdit.setText(activity.searchEdit.getText());
			activity.autocompleteDialog.getDialog().dismiss();
		}else{
			activity.showToast("往来单位不能为空！", Toast.LENGTH_LONG, 0);
		}
	}
}
