/*
 * Toggles the shared popup window to show the invoice-code list below the clicked view. A press
 * while the popup is already showing closes it instead.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 发票代码列表监听器
 */
class IssuingCodeDropdownListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingCodeDropdownListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		// The adapter is set on every press, so the popup list shows invoice codes even if it held
		// another list before.
		activity.popupList.setAdapter(activity.invoiceCodeAdapter);
		activity.invoiceCodeAdapter.notifyDataSetChanged();
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
        }else{
        	activity.popupWindow.showAsDropDown(v, 0, 0);
        }
		// The item listener is set on every press, including one that closes the popup.
		activity.popupList.setOnItemClickListener(new IssuingCodeItemClickListener(this));
    }

}
