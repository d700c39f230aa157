/*
 * Restarts the activity's load on click via startLoading. Any exception is printed and swallowed,
 * so a failed start never crashes the click handler.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class OverrateFillTaxRefreshClickListener implements OnClickListener {
    final OverrateFillTaxActivity activity;

    OverrateFillTaxRefreshClickListener(OverrateFillTaxActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            activity.startLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
