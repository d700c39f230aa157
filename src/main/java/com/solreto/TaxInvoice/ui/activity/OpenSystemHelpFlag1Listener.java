/*
 * Opens SystemHelpActivity with the string "1" under the "flag" extra. That value is the only
 * difference from OpenSystemHelpFlag2Listener, which passes "2".
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenSystemHelpFlag1Listener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenSystemHelpFlag1Listener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent systemHelpIntent = new Intent(activity, SystemHelpActivity.class);
        systemHelpIntent.putExtra("flag", "1");
        activity.startActivity(systemHelpIntent);
    }
}
