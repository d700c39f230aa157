package com.solreto.TaxInvoice.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 登录密码修改框的纳税人识别号输入监听。Nothing in the dialog depends on what is typed here, so
 * the text is left as entered.
 */
class PhoneTextWatcher implements TextWatcher {
	final LoginActivity activity;
	final EditText kpybmField;
	final EditText nsrbmField;

	PhoneTextWatcher(LoginActivity activity, EditText kpybmField, EditText nsrbmField) {
		this.activity = activity;
		this.kpybmField = kpybmField;
		this.nsrbmField = nsrbmField;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
