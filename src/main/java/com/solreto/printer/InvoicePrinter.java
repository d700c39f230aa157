/*
 * One receipt layout; print writes a whole invoice to the manager's output.
 */
package com.solreto.printer;

public interface InvoicePrinter {
    public void print(InvoiceData data);
}
