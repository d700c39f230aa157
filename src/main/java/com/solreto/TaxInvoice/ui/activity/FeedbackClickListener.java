/*
 * Opens FeedbackActivity from the login screen when clicked. Any exception from startActivity is
 * caught and ignored, so a failed launch leaves the login screen unchanged.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    FeedbackClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            loginActivity.startActivity(new Intent(this.loginActivity, FeedbackActivity.class));
        } catch (Exception e) {
        }
    }
}
