package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

class PermissionAllocationedViewHolder  {
	
	public TextView titleView;
	public TextView memberView;
	public TextView monthMoneyView;
	public TextView cacheMoneyedView;
	public TextView monthMoneyedView;
	public TextView dateView;
	
	final PermissionAllocationedAdapter adapter;

	PermissionAllocationedViewHolder(PermissionAllocationedAdapter adapter) {
		this.adapter = adapter;
	}

}
