/*
 * Holds the three text views and one icon view of a row, together with the MessageListAdapter
 * passed in when it is created.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DetailItemHolder {
		TextView titleView;
	    TextView memberView;
	    TextView amountView;
	    ImageView iconView;
		final  MessageListAdapter owner;
	    DetailItemHolder(MessageListAdapter msgAdapter) {
			owner=msgAdapter;
		}
}
