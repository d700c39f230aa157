/*
 * Holds the same seven row views as PermissionAllocationViewHolder, including the allocation
 * button, but keeps a reference to a PermissionRallbackAdapter instead.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.TextView;

class PermissionAllocationHolder  {
	
	public TextView memberView;
	public Button allocationButton;
	public TextView dateView;
	
	public TextView titleView;
	public TextView yesMonthMoneyView;
	public TextView monthMoneyView;
	public TextView monthMoneyedView;
	
	final PermissionRallbackAdapter adapter;

	PermissionAllocationHolder(PermissionRallbackAdapter adapter) {
		this.adapter = adapter;
	}

}
