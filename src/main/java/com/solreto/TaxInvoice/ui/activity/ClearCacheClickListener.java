/*
 * Asks for confirmation before clearing cached data. A click builds an alert dialog whose positive
 * button runs ClearCacheConfirmListener and whose negative button runs ClearCacheCancelListener.
 * Both are given this listener so they can reach the settings activity through it.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.solreto.TaxInvoice.R;

class ClearCacheClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    ClearCacheClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.msg_system_setting_clear_cache))
                .setTitle(activity.getString(R.string.system_setting_clear_cache_dialog_title))
                .setPositiveButton(activity.getString(R.string.sure), new ClearCacheConfirmListener(this))
                .setNegativeButton(activity.getString(R.string.cancel), new ClearCacheCancelListener(this));
        // Nothing is cleared here; the wipe happens only if the user presses the positive button.
        builder.show();
    }
}
