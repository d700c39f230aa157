/*
 * Opens SystemHelpActivity with the string "2" under the "flag" extra. That value is the only
 * difference from OpenSystemHelpFlag1Listener, which passes "1".
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenSystemHelpFlag2Listener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenSystemHelpFlag2Listener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent systemHelpIntent = new Intent(activity, SystemHelpActivity.class);
        systemHelpIntent.putExtra("flag", "2");
        activity.startActivity(systemHelpIntent);
    }
}
