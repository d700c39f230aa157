/*
 * Closes the message detail activity on click; any exception from finish is caught, so the click
 * never propagates an error.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class MessageInfoBackClickListener implements View.OnClickListener {
    final MessageInfoActivity activity;

    MessageInfoBackClickListener(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        try {
            activity.finish();
        } catch (Exception e) {
        }
    }

}
