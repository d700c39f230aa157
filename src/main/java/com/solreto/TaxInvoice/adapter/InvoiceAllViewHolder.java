/*
 * Caches the four TextViews of one summary row so InvoiceAllListAdapter looks them up once per
 * inflated view.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

/**
 * 存放 InvoiceListItem 中的各个 item
 */
class InvoiceAllViewHolder {
    public TextView timeText;
    public TextView recordText;
    public TextView moneyText;
    public TextView iconView;

    final InvoiceAllListAdapter adapter;

    InvoiceAllViewHolder(InvoiceAllListAdapter adapter) {
        this.adapter = adapter;
    }
}
