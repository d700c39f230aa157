/*
 * Validates the form on click and, only when every check passes, starts
 * MonthLimitRallbackSubmitThread with the codeInput text and the PeriodRecord given at
 * construction. The checks run in a fixed order: type code, amountInput text, extraParams,
 * nameInput text, codeInput text, then the money format of codeInput. Only the first failure is
 * reported, with a toast and focus moved to the related field.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

class MonthLimitRallbackSubmitClickListener implements View.OnClickListener {

	final MonthLimitMoneyRallbackActivity activity;
	private final EditText nameInput;
	private final EditText codeInput;
	private final EditText amountInput;
    private final PeriodRecord request;
	
	MonthLimitRallbackSubmitClickListener(MonthLimitMoneyRallbackActivity _activity, EditText _nameInput, EditText _codeInput, EditText _amountInput, PeriodRecord _request) {
        this.activity = _activity;
        this.nameInput = _nameInput;
		this.codeInput = _codeInput;
		this.amountInput = _amountInput;
        this.request = _request;
	}

	@Override
	public void onClick(View v) {
		// The local names do not follow the fields: content is the nameInput text, taxNumber the
		// codeInput text and defaultMonth the amountInput text.
		String content = nameInput.getText().toString();
		String taxNumber = codeInput.getText().toString();
		String defaultMonth =  amountInput.getText().toString();
		
		// A missing type code moves focus to amountInput, the same field the next check uses.
		if (activity.selectedCode == null) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            amountInput.requestFocus();
		} else if (TextUtils.isEmpty(defaultMonth)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            amountInput.requestFocus();
		} else if (activity.extraParams == null) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            nameInput.requestFocus();
		} else if (TextUtils.isEmpty(content)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            nameInput.requestFocus();
		} else if (TextUtils.isEmpty(taxNumber)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            codeInput.requestFocus();
		} else if (!AppUtils.isValidAmount(taxNumber)) {
            activity.showToast(activity.getString(R.string.common_msg_money_format_error), 0, 0);
            codeInput.requestFocus();
		} else {
            // Only taxNumber is passed on. The other two texts serve only the empty checks.
            new MonthLimitRallbackSubmitThread(this, taxNumber, request).start();
        }
	}
}
