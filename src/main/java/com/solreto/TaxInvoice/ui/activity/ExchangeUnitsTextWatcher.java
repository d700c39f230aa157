/*
 * Mirrors each edit of one field as pinyin in another: on every text change the whole current text
 * is converted with PinyinUtil and written into the target EditText.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.PinyinUtil;

/**
 * 文本处理任务 拼音
 */

class ExchangeUnitsTextWatcher implements TextWatcher {
	
	final ExchangeUnitsActivity activity;
	private final EditText editText;
	
	ExchangeUnitsTextWatcher(ExchangeUnitsActivity activity,
			EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// The target must not be the watched field, or setText would fire this watcher again. A
		// conversion failure shows exception dialog 109009.
		try {
			String pinyin = PinyinUtil.toPinyin(text.toString());
			editText.setText(pinyin);
			return;
		} catch (Exception e) {
			DialogUtils.showExceptionDialog(this.activity,"109009","字符转换拼音失败", e);
		}
	}

}
