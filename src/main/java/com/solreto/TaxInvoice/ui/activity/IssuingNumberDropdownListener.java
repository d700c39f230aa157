/*
 * Toggles the shared popup window to show the industry list below the clicked view, using
 * popupList2 rather than popupList.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 发票类型列表监听器
 */
class IssuingNumberDropdownListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingNumberDropdownListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(final View v) {
		activity.popupList2.setAdapter(activity.industryAdapter);
		activity.industryAdapter.notifyDataSetChanged();
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
        }else{
        	activity.popupWindow.showAsDropDown(v, 0, 0);
        }
		// The listener is set again on every press so that a pick is sent to
		// IssuingTypeItemClickListener.
		activity.popupList2.setOnItemClickListener(new IssuingTypeItemClickListener(this));
    }

}
