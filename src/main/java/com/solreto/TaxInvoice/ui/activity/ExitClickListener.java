/*
 * Shows a confirmation dialog before leaving the session from the settings screen. The quit button
 * runs ExitConfirmListener and the cancel-quit button runs ExitCancelListener; each holds this
 * listener so it can reach the activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.solreto.TaxInvoice.R;

class ExitClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    ExitClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.sure_exit))
                .setTitle(activity.getString(R.string.quit))
                .setPositiveButton(activity.getString(R.string.quit), new ExitConfirmListener(this))
                .setNegativeButton(activity.getString(R.string.cancel_quit), new ExitCancelListener(this));
        // The exit sequence runs only from the dialog's positive button, never directly on this
        // click.
        builder.show();
    }
}
