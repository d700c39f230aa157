/*
 * Loads the item list and then the person list one after the other on a background thread, keeping
 * the UI thread free.
 */
package com.solreto.TaxInvoice.ui.activity;

final class DistributionLoadThread extends Thread {
	final OverrateDistributionActivity activity;

	DistributionLoadThread(final OverrateDistributionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadItems();
		activity.loadPersons();
	}
}
