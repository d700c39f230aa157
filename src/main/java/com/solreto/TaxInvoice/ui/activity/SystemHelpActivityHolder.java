/*
 * Keeps a reference to a SystemHelpActivity and has no behaviour of its own.
 */
package com.solreto.TaxInvoice.ui.activity;

class SystemHelpActivityHolder {
    final SystemHelpActivity activity;

    SystemHelpActivityHolder(SystemHelpActivity activity) {
        this.activity = activity;
    }
}
