package com.solreto.TaxInvoice.ui.activity;

import android.widget.EditText;

import com.solreto.invoice.model.ItemRow;

/**
 * Sends message 0 so the handler shows the wait dialog, then calls submitBackSpace with the
 * invoice title and the current view values. The industryView it receives must carry a tag.
 */
final class OverrateSubmitThread extends Thread {
	final OverrateSubmitListener owner;
	private final ItemRow invoice;
	private final EditText typeView;
	private final EditText industryView;
	private final EditText amountView;

	OverrateSubmitThread(final OverrateSubmitListener owner, final ItemRow invoice, final EditText typeView,
			final EditText industryView, final EditText amountView) {
		super();
		this.owner = owner;
		this.invoice = invoice;
		this.typeView = typeView;
		this.industryView = industryView;
		this.amountView = amountView;
	}

	@Override
	public void run() {
		owner.activity.handler.sendEmptyMessage(0);
		owner.activity.submitBackSpace(invoice.getTitle(), typeView.getText().toString(), industryView.getTag()
				.toString(), amountView.getText().toString());
		super.run();
	}
}
