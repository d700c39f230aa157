/*
 * Runs loadBackSpaceList on a background thread so loading stays off the UI thread.
 */
package com.solreto.TaxInvoice.ui.activity;

final class OverrateLoadThread extends Thread {
	final OverrateBackSpaceActivity activity;

	OverrateLoadThread(final OverrateBackSpaceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadBackSpaceList();
	}
}
