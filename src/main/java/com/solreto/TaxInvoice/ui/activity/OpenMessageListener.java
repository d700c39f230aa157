/*
 * Opens MessageActivity from the system settings screen. It hides the unread message count view
 * first, so the badge is gone when the user returns.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenMessageListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenMessageListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageCountView.setVisibility(View.GONE);
        Intent oIntent = new Intent(activity, MessageActivity.class);
        activity.startActivity(oIntent);
    }
}
