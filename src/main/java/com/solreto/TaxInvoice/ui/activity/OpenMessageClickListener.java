/*
 * On click, hides the title message indicator on the password screen and opens MessageActivity on
 * top of it without waiting for a result.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenMessageClickListener implements View.OnClickListener {
    final LoginPasswordModifyActivity activity;

    OpenMessageClickListener(LoginPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.titleMsgView.setVisibility(View.GONE);
        Intent intent = new Intent(activity,
                MessageActivity.class);
        activity.startActivity(intent);
    }

}
