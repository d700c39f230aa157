/*
 * Re-runs the partner search on every text change and redraws the list. Of the three callbacks,
 * only onTextChanged does anything.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 往来单位输入框的文本监听，按输入内容重新查询往来单位列表
 */
class SearchTextWatcher implements TextWatcher {

	final InvoiceIssuingActivity activity;

	SearchTextWatcher(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// searchWldw must finish updating the data behind wldwAdapter before notifyDataSetChanged
		// redraws the list.
		activity.searchWldw(text.toString());
		activity.wldwAdapter.notifyDataSetChanged();
	}
}
