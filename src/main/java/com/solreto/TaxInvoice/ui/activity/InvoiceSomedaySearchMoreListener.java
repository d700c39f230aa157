/*
 * Starts InvoiceSearchMoreActivity from the day's invoice list on click; unlike the row listener,
 * it passes no extras and leaves the list activity open.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class InvoiceSomedaySearchMoreListener implements View.OnClickListener {
    final InvoiceSomedayListActivity activity;
    InvoiceSomedaySearchMoreListener(InvoiceSomedayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InvoiceSearchMoreActivity.class);
        activity.startActivity(intent);
    }
}
