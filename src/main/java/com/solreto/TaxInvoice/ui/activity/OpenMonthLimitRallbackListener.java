/*
 * Opens MonthLimitMoneyRallbackActivity from the system settings screen on click. It uses an
 * explicit intent with no extras, and the settings screen remains beneath the new screen.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenMonthLimitRallbackListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenMonthLimitRallbackListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentAssini = new Intent(activity, MonthLimitMoneyRallbackActivity.class);// 实例化，第一个参数是当前的Activity，第二个参数是想要跳转到的Activity。
        activity.startActivity(intentAssini);
    }
}
