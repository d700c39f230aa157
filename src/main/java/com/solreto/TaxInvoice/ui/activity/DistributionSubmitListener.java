/*
 * Validates the distribution form and, only when all four fields hold text, starts
 * DistributionSubmitThread to submit it off the UI thread; the first empty field stops the click
 * with the incomplete-input toast.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.ItemRow;

final class DistributionSubmitListener implements View.OnClickListener {
	private final ItemRow invoice;
	private final EditText numberView;
	private final EditText nameView;
	private final EditText startView;
	private final EditText endView;
	final OverrateDistributionActivity activity;

	DistributionSubmitListener(final OverrateDistributionActivity activity, final EditText numberView,
			final EditText nameView, final EditText startView, final EditText endView, final ItemRow invoice) {
		this.activity = activity;
		this.numberView = numberView;
		this.nameView = nameView;
		this.startView = startView;
		this.endView = endView;
		this.invoice = invoice;
	}

	@Override
	public void onClick(View v) {
		final String number = this.numberView.getText().toString();
		final String name = this.nameView.getText().toString();
		final String startCode = this.startView.getText().toString();
		final String endCode = this.endView.getText().toString();

		// 检验号段数据
		if (TextUtils.isEmpty(number)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}

		if (TextUtils.isEmpty(startCode)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}
		if (TextUtils.isEmpty(endCode)) {
			activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
			return;
		}
		// The start view fills the thread's nameView slot and the name view its startView slot, so
		// submitDistribution gets the number tag, start tag, name tag, then the end text.
		new DistributionSubmitThread(this, invoice, this.numberView, this.startView, this.nameView, this.endView)
				.start();
	}
}
