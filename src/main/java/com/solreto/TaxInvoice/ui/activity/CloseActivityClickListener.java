/*
 * Closes the OverrateFillTaxActivity it was built with by calling finish when the attached view is
 * clicked.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CloseActivityClickListener implements OnClickListener {
    final OverrateFillTaxActivity activity;

    CloseActivityClickListener(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
