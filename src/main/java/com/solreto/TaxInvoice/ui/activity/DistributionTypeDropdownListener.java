/*
 * Opens or closes the invoice-type dropdown on each click and rebinds the list's item listener, so
 * a pick fills this listener's name and code views.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

final class DistributionTypeDropdownListener implements View.OnClickListener {
	final OverrateDistributionActivity activity;
	private final EditText nameView;
	private final EditText codeView;

	DistributionTypeDropdownListener(final OverrateDistributionActivity activity, final EditText nameView,
			final EditText codeView) {
		this.activity = activity;
		this.nameView = nameView;
		this.codeView = codeView;
	}

	@Override
	public void onClick(View v) {
		activity.popInvoiceTypeList.setAdapter(activity.invoiceTypeAdapter);
		activity.invoiceTypeAdapter.notifyDataSetChanged();
		// The industry and person dropdowns use the same popup field, so a click while it is open
		// only closes it; otherwise it opens under the clicked view.
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		} else {
			activity.popupWindow.showAsDropDown(v, 0, 0);
		}
		activity.popInvoiceTypeList.setOnItemClickListener(new DistributionTypeItemListener(this, nameView, codeView));
	}
}
