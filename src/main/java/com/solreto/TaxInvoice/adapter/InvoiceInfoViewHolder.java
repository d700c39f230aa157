/*
 * Caches the four TextViews of one invoice detail row so InvoiceInfoListAdapter looks them up once
 * per inflated view.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.TextView;

/**
 * 存放 InvoiceItem 中的各个 item
 */
class InvoiceInfoViewHolder {
    public TextView itemsText;
    public TextView moneyText;
    public TextView priceText;
    public TextView numberText;

    final InvoiceInfoListAdapter adapter;

    InvoiceInfoViewHolder(InvoiceInfoListAdapter adapter) {
        this.adapter = adapter;
    }
}
