/*
 * Closes the password modify screen when its view is clicked, by calling finish on the activity it
 * was given.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LoginPasswordModifyActivity activity;

    FinishClickListener(LoginPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }

}
