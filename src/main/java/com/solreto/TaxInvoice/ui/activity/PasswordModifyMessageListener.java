package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PasswordModifyMessageListener implements OnClickListener {
    final PasswordModifyActivity activity;

    PasswordModifyMessageListener(PasswordModifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 8 is View.GONE. The count view is hidden before MessageActivity opens.
        activity.messageCountView.setVisibility(8);
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }
}
