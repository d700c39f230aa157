/*
 * Hides messageCountView before opening MessageActivity, so the count disappears once the user
 * goes to read messages.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 到消息页面
 * 
 */

class VpdnMessageClickListener implements View.OnClickListener {
	final VpdnSettingActivity activity;

	VpdnMessageClickListener(VpdnSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 隐藏消息数目
		activity.messageCountView.setVisibility(View.GONE);
		Intent intent = new Intent(this.activity, MessageActivity.class);
		activity.startActivity(intent);
	}

}
