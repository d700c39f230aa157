/*
 * Checks the three required unit fields when the submit button is clicked. If they all pass, it
 * shows a loading dialog and hands the values to ExchangeUnitsSubmitThread, which saves the unit
 * off the UI thread. The listener holds the activity and four input fields. The submit thread
 * reaches the activity again through this listener's activity field, so that field must stay set.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

class ExchangeUnitsClickListener implements View.OnClickListener {
	
	private final EditText unitTypeInput;//单位类型
	private final EditText unitNumberInput;//单位代号
	private final EditText unitCnNameInput;//中文名称
	private final EditText extraInput;//相关参数
	final ExchangeUnitsActivity activity;//活动对象

	ExchangeUnitsClickListener(ExchangeUnitsActivity ctx, EditText unitTypeInput, EditText unitNumberInput,
			EditText unitCnNameInput, EditText extraInput) {
		this.activity = ctx;
		this.unitTypeInput = unitTypeInput;
		this.unitNumberInput = unitNumberInput;
		this.unitCnNameInput = unitCnNameInput;
		this.extraInput = extraInput;
	}

	/**
	 * 重写监听
	 */
	@Override
	public void onClick(View v) {
		// Each value is trimmed, so a field holding only spaces counts as empty and fails the
		// checks below.
		String type = this.unitTypeInput.getText().toString().trim();//单位类型
		String number = this.unitNumberInput.getText().toString().trim();//单位代号
		String cnName = this.unitCnNameInput.getText().toString().trim();//中文名称

		// The checks run in order: type, then number, then Chinese name. The first empty field
		// gets a failure toast (icon 0, short duration 0), takes the focus, and stops the click.
		if (TextUtils.isEmpty(type)) {
			this.activity.showToast(this.activity.getString(R.string.exchange_unit_type_not_null), 0, 0);
			this.unitTypeInput.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(number)) {
			this.unitNumberInput.requestFocus();
			this.activity.showToast(this.activity.getString(R.string.exchange_unit_number_not_null), 0, 0);
			return;
		}
		if (TextUtils.isEmpty(cnName)) {
			this.unitCnNameInput.requestFocus();
			this.activity.showToast(this.activity.getString(R.string.exchange_unit_cn_name_not_null), 0, 0);
			return;
		}
		
		//显示操作等待对话框
		this.activity.loadingDialog = AppUtils.showProgressDialog(this.activity, false, this.activity.getString(R.string.common_dialog_message_loading));
		// The extra field is not required and is passed as the EditText itself, so its text is
		// read later by the worker thread rather than here.
		ExchangeUnitsSubmitThread subThread = new ExchangeUnitsSubmitThread(this, type, number, cnName, this.extraInput);
		subThread.start();//开启一个线程
	}
}
