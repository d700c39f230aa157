/*
 * Opens ExchangeUnitsActivity from the system settings screen on click. It passes no extras and
 * leaves the settings screen on the back stack.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenExchangeUnitsListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenExchangeUnitsListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, ExchangeUnitsActivity.class);// 实例化，第一个参数是当前的Activity，第二个参数是想要跳转到的Activity。
        activity.startActivity(intentAssini);
    }
}
