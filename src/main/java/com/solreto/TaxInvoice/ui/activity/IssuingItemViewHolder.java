/*
 * Holds the views of one item row, so a recycled row skips findViewById.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 项目视图持有者
 */
class IssuingItemViewHolder {
	
	TextView nameView;
	TextView moneyView;
	ImageView addButton;

	final InvoiceIssuingActivity activity;

	IssuingItemViewHolder(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}
}
