/*
 * Validates the add-unit form and starts the submit worker. Type, number and Chinese name are
 * trimmed and checked in that order; the first empty one gets a toast and focus, and nothing is
 * sent. The English name is optional and is passed as its field, which the worker reads later.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

/**
 * 交换单位_详细_提交单击事件
 */

class ExchangeUnitsSubmitListener implements View.OnClickListener {
	
	private final EditText typeInput;
	private final EditText numberInput;
	private final EditText chineseNameInput;
	private final EditText englishNameInput;
	final ExchangeUnitsActivity activity;

	ExchangeUnitsSubmitListener(ExchangeUnitsActivity activity,
			EditText typeInput, EditText numberInput,
			EditText chineseNameInput, EditText englishNameInput) {
		this.activity = activity;
		this.typeInput =typeInput;
		this.numberInput =numberInput;
		this.chineseNameInput =chineseNameInput;
		this.englishNameInput =englishNameInput;
	}

	@Override
	public void onClick(View view) {
		
		String type = this.typeInput.getText().toString().trim();
		String number = this.numberInput.getText().toString().trim();
		String chineseName = this.chineseNameInput.getText().toString().trim();
		
		// Whitespace-only input counts as empty, because the values were trimmed first.
		if (TextUtils.isEmpty(type)){
	    	
	    	this.activity.showToast(this.activity.getString(R.string.exchange_unit_type_not_null), Toast.LENGTH_SHORT,
					0);
	    	this.typeInput.requestFocus();
	    	return;
	    }
	    if (TextUtils.isEmpty(number)){
	    	this.numberInput.requestFocus();
	    	this.activity.showToast(this.activity.getString(R.string.exchange_unit_number_not_null), Toast.LENGTH_SHORT,
					0);
	    	return;
	    }
	    if (TextUtils.isEmpty(chineseName)){
	    	this.chineseNameInput.requestFocus();
	    	this.activity.showToast(this.activity.getString(R.string.exchange_unit_cn_name_not_null), Toast.LENGTH_SHORT,
					0);
	    	return;
	    }
	    
	    // Stored on the activity so ExchangeUnitsHandler can dismiss it when the result message
	    // arrives.
	    this.activity.loadingDialog = AppUtils.showProgressDialog(this.activity,false,
	    		this.activity.getString(R.string.common_dialog_message_loading));
	    new ExchangeUnitsSubmitThread2(this,type,number,chineseName,
	    		this.englishNameInput).start();
	    
	}
}
