/*
 * Validates the form on click and starts MonthLimitSubmitThread with the amountInput text and the
 * given PeriodRecord. Checks run in this order: selected type code, numberInput text, currentItem,
 * codeInput text, extraParams, nameInput text, amountInput text, then the money format of
 * amountInput. The first failure shows a toast, focuses the matching field and submits nothing.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

class MonthLimitSubmitClickListener implements View.OnClickListener {
	final MonthLimitMoneyActivity activity;
	private final EditText nameInput;
	private final EditText codeInput;
	private final EditText amountInput;
	private final EditText numberInput;
    private final PeriodRecord request;

    MonthLimitSubmitClickListener(MonthLimitMoneyActivity _activity, EditText _nameInput, EditText _codeInput, EditText _amountInput, EditText _numberInput, PeriodRecord _request) {
		this.activity = _activity;
		this.nameInput = _nameInput;
		this.codeInput = _codeInput;
		this.amountInput = _amountInput;
		this.numberInput = _numberInput;
        this.request = _request;
    }

	@Override
	public void onClick(View arg0) {
		// The local names do not follow the fields: taxCode is the nameInput text, taxName the
		// codeInput text, taxNumber the amountInput text and fplx the numberInput text.
		String taxCode = nameInput.getText().toString();
		String taxName = codeInput.getText().toString();
		String taxNumber = amountInput.getText().toString();
		String fplx = numberInput.getText().toString();
		
		if (activity.selectedCode == null) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            numberInput.requestFocus();
		} else if (TextUtils.isEmpty(fplx)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            numberInput.requestFocus();
		} else if (activity.currentItem == null) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            codeInput.requestFocus();
		} else if (TextUtils.isEmpty(taxName)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            codeInput.requestFocus();
		} else if (activity.extraParams == null) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            nameInput.requestFocus();
		} else if (TextUtils.isEmpty(taxCode)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            nameInput.requestFocus();
        } else if (TextUtils.isEmpty(taxNumber)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            amountInput.requestFocus();
        } else if (!AppUtils.isValidAmount(taxNumber)) {
            activity.showToast(activity.getString(R.string.common_msg_money_format_error), 0, 0);
            amountInput.requestFocus();
        } else {
            new MonthLimitSubmitThread(this, taxNumber, request).start();
        }
    }
}
