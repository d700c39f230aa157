/*
 * Flips listLayout between VISIBLE and GONE on each click. Any state other than VISIBLE, including
 * INVISIBLE, becomes VISIBLE, and exceptions are printed instead of thrown.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    ToggleVisibilityClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (loginActivity.listLayout.getVisibility() == View.VISIBLE) {
                loginActivity.listLayout.setVisibility(View.GONE);
            } else {
                loginActivity.listLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
