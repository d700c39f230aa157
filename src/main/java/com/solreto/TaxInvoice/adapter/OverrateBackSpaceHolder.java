package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Row view cache for OverrateBackSpaceAdapter, kept as the row's tag between reuses.
 */
class OverrateBackSpaceHolder {
	
	public TextView titleView;
	public TextView taxDateView;
	public TextView clerkView;
	public TextView startDateView;
	public TextView endDateView;
	public TextView excessMoneyView;
	public TextView excessBalanceView;
	public Button distributeButton;
	
	final OverrateBackSpaceAdapter adapter;

	OverrateBackSpaceHolder(OverrateBackSpaceAdapter adapter) {
		this.adapter = adapter;
	}

}
