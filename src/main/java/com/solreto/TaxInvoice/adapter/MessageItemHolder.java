package com.solreto.TaxInvoice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one MessageListAdapter row, tied to that adapter.
 */
final class MessageItemHolder {
		TextView titleView;
	    TextView memberView;
	    TextView amountView;
	    ImageView iconView;
		final  MessageListAdapter owner;
	    MessageItemHolder(MessageListAdapter msgAdapter) {
			owner=msgAdapter;
		}
}
