/*
 * Finishes VpdnSettingActivity when the bound view is clicked; nothing is saved first.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 结束本activity
 * 
 */

class VpdnFinishClickListener implements View.OnClickListener {

	final VpdnSettingActivity activity;

	VpdnFinishClickListener(VpdnSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
