/*
 * Posts code 1 to the activity's handler, then calls submitRange with the start and end strings
 * and the range record, all off the UI thread; the trailing Thread.run() does nothing since no
 * Runnable was given.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.invoice.model.AccountRecord;

final class NumberAllocationThread extends Thread {
	final NumberAllocationSubmitListener owner;
	private final String startNumber;
	private final String endNumber;
	private final AccountRecord rangeInfo;

	NumberAllocationThread(final NumberAllocationSubmitListener owner, final String startNumber, final String endNumber,
			final AccountRecord rangeInfo) {
		super();
		this.owner = owner;
		this.startNumber = startNumber;
		this.endNumber = endNumber;
		this.rangeInfo = rangeInfo;
	}

	@Override
	public void run() {
		owner.activity.handler.sendEmptyMessage(1);
		owner.activity.submitRange(startNumber, endNumber, rangeInfo);
		super.run();
	}
}
