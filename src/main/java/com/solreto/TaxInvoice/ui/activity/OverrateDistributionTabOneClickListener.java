/*
 * Moves the distribution screen to page 1 on click, through the same switchPage call the pager's
 * page listener uses.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class OverrateDistributionTabOneClickListener implements OnClickListener {
    final OverrateDistributionActivity activity;

    OverrateDistributionTabOneClickListener(OverrateDistributionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.switchPage(1);
    }
}
