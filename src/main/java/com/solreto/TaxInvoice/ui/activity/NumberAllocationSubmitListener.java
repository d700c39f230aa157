/*
 * Validates a range allocation before starting NumberAllocationThread: a sequence must be chosen,
 * the type and both number fields filled in, and the numbers inside the record's range; each
 * failure shows a toast and focuses the field to correct.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.AccountRecord;

final class NumberAllocationSubmitListener implements View.OnClickListener {
	final NumberPassageAllocationActivity activity;
	private final AccountRecord rangeInfo;
	private final TextView startView;
	private final TextView endView;
	private final TextView inputView;

	NumberAllocationSubmitListener(final NumberPassageAllocationActivity activity, final TextView startView,
			final TextView endView, final TextView inputView, final AccountRecord rangeInfo) {
		this.activity = activity;
		this.startView = startView;
		this.endView = endView;
		this.inputView = inputView;
		this.rangeInfo = rangeInfo;
	}

	@Override
	public void onClick(View v) {
		final String startNumber = this.startView.getText().toString();
		final String endNumber = this.endView.getText().toString();
		final String selectInvoiceType = this.inputView.getText().toString();

		// 检验号段数据
		if (activity.sequence == null) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			inputView.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(selectInvoiceType)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			inputView.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(startNumber)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);

			this.startView.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(endNumber)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);

			this.endView.requestFocus();
			return;
		}

		// Non-numeric text, or a number too long for a long, makes parseLong throw
		// NumberFormatException, which is not caught here.
		final long startNum = Long.parseLong(startNumber);
		final long endNum = Long.parseLong(endNumber);
		final long invoiceStart = Long.parseLong(rangeInfo.getRegion());
		final long invoiceEnd = Long.parseLong(rangeInfo.getCity());

		// getRegion() and getCity() act as the lower and upper bounds: with 1000 to 1999, start
		// 900, or start 1500 with end 1400, fails here, while end 2100 fails below.
		if (startNum < invoiceStart || startNum > endNum) {
			activity.showToast(activity.getString(R.string.msg_number_allocation_start_number_invalid), 0, 0);
			this.startView.requestFocus();
			return;
		}

		if (endNum > invoiceEnd) {
			activity.showToast(activity.getString(R.string.msg_number_allocation_end_number_invalid), 0, 0);
			this.endView.requestFocus();
			return;
		}

		// The unparsed strings are passed on, so "00150" passes the checks as 150 but is submitted
		// with its zeros.
		new NumberAllocationThread(this, startNumber, endNumber, rangeInfo).start();
	}
}
