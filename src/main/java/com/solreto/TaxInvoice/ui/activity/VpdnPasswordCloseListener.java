/*
 * Closes the VPDN password screen on click by calling finish on the held activity, with no
 * exception handling.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class VpdnPasswordCloseListener implements View.OnClickListener {
    final VpdnPasswordModifyActivity activity;

    VpdnPasswordCloseListener(VpdnPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
