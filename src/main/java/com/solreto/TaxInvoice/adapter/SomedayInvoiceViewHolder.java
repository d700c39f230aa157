/*
 * Caches the four TextViews of one row for SomedayInvoiceAdapter, filled each time that adapter
 * inflates a row.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

/**
 * 存放 InvoiceListItem 中的各个 item
 */
class SomedayInvoiceViewHolder {
    public TextView nameText;
    public TextView numberText;
    public TextView moneyText;
    public TextView timeText;

    final SomedayInvoiceAdapter adapter;

    SomedayInvoiceViewHolder(SomedayInvoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
