/*
 * Reads the four text fields of the back-space form, stops on a failed check with an
 * incomplete-input toast, and otherwise hands the invoice and the type, industry and amount views
 * to OverrateSubmitThread.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.ItemRow;

/**
 * Requires the type, industry and amount fields to be filled in, then submits the entry on a
 * background thread.
 */
final class OverrateSubmitListener implements View.OnClickListener {
	private final ItemRow invoice;
	private final EditText typeView;
	private final EditText industryView;
	private final EditText clerkView;
	private final EditText amountView;
	final OverrateBackSpaceActivity activity;

	OverrateSubmitListener(final OverrateBackSpaceActivity activity, final EditText typeView,
			final EditText industryView, final EditText clerkView, final EditText amountView, final ItemRow invoice) {
		this.activity = activity;
		this.typeView = typeView;
		this.industryView = industryView;
		this.clerkView = clerkView;
		this.amountView = amountView;
		this.invoice = invoice;
	}

	@Override
	public void onClick(View v) {
		final String type = this.typeView.getText().toString();
		final String industry = this.industryView.getText().toString();
		final String clerk = this.clerkView.getText().toString();
		final String amount = this.amountView.getText().toString();

		// 检验号段数据
		if (TextUtils.isEmpty(type)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}
		// Only the industry text is checked here, yet OverrateSubmitThread reads the industry
		// view's tag, so that tag must already be set, as ZmItemListener does when an industry is
		// picked.
		if (TextUtils.isEmpty(industry)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}

		// Amount is the only field whose failed check also moves focus to it.
		if (TextUtils.isEmpty(amount)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			this.amountView.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(clerk)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
		}
		new OverrateSubmitThread(this, invoice, this.typeView, this.industryView, this.amountView).start();
	}
}
