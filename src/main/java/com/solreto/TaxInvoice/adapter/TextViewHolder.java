/*
 * Four package-visible TextView slots with no constructor logic or adapter reference.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

class TextViewHolder  {
	TextView firstView;
	TextView secondView;
	TextView thirdView;
	TextView fourthView;
}
