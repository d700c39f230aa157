/*
 * Caches a row's device-name TextView and the adapter that created it, kept in the row's tag.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

class DeviceNameViewHolder {
	
	TextView nameView;
	
	final DeviceNameAdapter adapter;

	DeviceNameViewHolder(DeviceNameAdapter adapter) {
		this.adapter = adapter;
	}

}
