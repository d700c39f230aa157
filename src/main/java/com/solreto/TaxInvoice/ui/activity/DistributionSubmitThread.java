/*
 * Submits one distribution entry on a background thread: it posts code 0 so the handler opens a
 * loading dialog, then calls submitDistribution with the invoice title, three view tags and the
 * end view's text.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.EditText;

import com.solreto.invoice.model.ItemRow;

final class DistributionSubmitThread extends Thread {
	final DistributionSubmitListener owner;
	private final ItemRow invoice;
	private final EditText numberView;
	private final EditText nameView;
	private final EditText startView;
	private final EditText endView;

	DistributionSubmitThread(final DistributionSubmitListener owner, final ItemRow invoice,
			final EditText numberView, final EditText nameView, final EditText startView, final EditText endView) {
		super();
		this.owner = owner;
		this.invoice = invoice;
		this.numberView = numberView;
		this.nameView = nameView;
		this.startView = startView;
		this.endView = endView;
	}

	@Override
	public void run() {
		owner.activity.handler.sendEmptyMessage(0);
		owner.activity.submitDistribution(invoice.getTitle(), numberView.getTag().toString(), nameView.getTag()
				.toString(), startView.getTag().toString(), endView.getText().toString());
		// No Runnable was given to this thread, so Thread.run() here does nothing.
		super.run();
	}
}
