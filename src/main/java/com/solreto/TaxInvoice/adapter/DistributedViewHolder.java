/*
 * Holds the seven TextViews of one list_item_distributed row plus the owning adapter, so
 * DistributedAdapter looks them up only when the row is inflated.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

class DistributedViewHolder {
	
	public TextView titleView;
	public TextView taxDateView;
	public TextView clerkView;
	public TextView startDateView;
	public TextView endDateView;
	public TextView excessMoneyView;
	public TextView excessBalanceView;
	
	final DistributedAdapter adapter;

	DistributedViewHolder(DistributedAdapter adapter) {
		this.adapter = adapter;
	}

}
