/*
 * Opens MessageActivity from the password-modify screen on click. Setting the count view to GONE
 * rather than INVISIBLE also removes it from layout, so it takes no space.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenMessageClickListener2 implements OnClickListener {
    final PasswordModifyActivity activity;

    OpenMessageClickListener2(PasswordModifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The count view is hidden before MessageActivity opens.
        activity.messageCountView.setVisibility(View.GONE);
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }
}
