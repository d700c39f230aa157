/*
 * Caches the six TextViews and the allocation button of one PermissionAllocationAdapter row, kept
 * in the row's tag so they are looked up only at inflation.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.TextView;

class PermissionAllocationViewHolder  {
	
	public TextView memberView;
	public Button allocationButton;
	public TextView dateView;
	
	public TextView titleView;
	public TextView yesMonthMoneyView;
	public TextView monthMoneyView;
	public TextView monthMoneyedView;
	
	final PermissionAllocationAdapter adapter;

	PermissionAllocationViewHolder(PermissionAllocationAdapter adapter) {
		this.adapter = adapter;
	}

}
