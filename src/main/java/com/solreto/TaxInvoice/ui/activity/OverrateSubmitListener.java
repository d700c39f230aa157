package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.ItemRow;

/**
 * Requires the number, name and amount fields to be filled in, then submits the entry on a
 * background thread.
 */
final class OverrateSubmitListener implements View.OnClickListener {
	private final ItemRow invoice;
	private final EditText numberView;
	private final EditText nameView;
	private final EditText codeView;
	private final EditText amountView;
	final OverrateBackSpaceActivity activity;

	OverrateSubmitListener(final OverrateBackSpaceActivity activity, final EditText numberView,
			final EditText nameView, final EditText codeView, final EditText amountView, final ItemRow invoice) {
		this.activity = activity;
		this.numberView = numberView;
		this.nameView = nameView;
		this.codeView = codeView;
		this.amountView = amountView;
		this.invoice = invoice;
	}

	@Override
	public void onClick(View v) {
		final String number = this.numberView.getText().toString();
		final String name = this.nameView.getText().toString();
		final String codeName = this.codeView.getText().toString();
		final String amount = this.amountView.getText().toString();

		// 检验号段数据
		if (TextUtils.isEmpty(number)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}

		// Only an empty amount field takes focus; the other missing fields just show the toast.
		if (TextUtils.isEmpty(amount)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			this.amountView.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(codeName)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
		}
		// The views themselves are passed on, and their text and tags are read only when the
		// thread runs.
		new OverrateSubmitThread(this, invoice, this.numberView, this.nameView, this.amountView).start();
	}
}
