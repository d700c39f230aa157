/*
 * Opens PasswordModifyActivity from the system settings screen on click. The intent variable's
 * name does not match its target, and the intent passes no extras.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenPasswordModifyListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    OpenPasswordModifyListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent vpdnSetting = new Intent(activity, PasswordModifyActivity.class);// 实例化，第一个参数是当前的Activity，第二个参数是想要跳转到的Activity。
        activity.startActivity(vpdnSetting);
    }
}
