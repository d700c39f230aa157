/*
 * Opens VpdnPasswordModifyActivity on click with an explicit intent from the password-modify
 * screen. That screen is not finished, so it stays beneath on the back stack.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenVpdnPasswordModifyClickListener implements OnClickListener {
    final PasswordModifyActivity activity;

    OpenVpdnPasswordModifyClickListener(PasswordModifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, VpdnPasswordModifyActivity.class);
        activity.startActivity(intent);
    }
}
