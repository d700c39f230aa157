/*
 * Closes the system help screen on click by calling finish on the held activity, with no exception
 * handling.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class SystemHelpCloseListener implements View.OnClickListener {
    final SystemHelpActivity activity;

    SystemHelpCloseListener(SystemHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
