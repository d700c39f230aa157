/*
 * Closes the password-modify screen on click by calling finish on the activity given to the
 * constructor.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordModifyCloseClickListener implements OnClickListener {
    final PasswordModifyActivity activity;

    PasswordModifyCloseClickListener(PasswordModifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
