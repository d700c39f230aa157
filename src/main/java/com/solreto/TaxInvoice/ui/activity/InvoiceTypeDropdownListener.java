/*
 * Opens or closes the invoice-type dropdown on the back-space screen and installs an
 * InvoiceTypeItemListener that fills the given name and code views from the pick.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.EditText;

final class InvoiceTypeDropdownListener implements View.OnClickListener {
	private final EditText nameView;
	private final EditText codeView;
	final OverrateBackSpaceActivity activity;

	InvoiceTypeDropdownListener(final OverrateBackSpaceActivity activity, final EditText nameView,
			final EditText codeView) {
		this.activity = activity;
		this.nameView = nameView;
		this.codeView = codeView;
	}

	@Override
	public void onClick(View v) {
		this.activity.popInvoiceTypeList.setAdapter(this.activity.invoiceTypeAdapter);
		this.activity.invoiceTypeAdapter.notifyDataSetChanged();
		// The industry dropdown uses the same popup, so a click while it is open only closes it;
		// otherwise it is anchored under the clicked view with no offset.
		if (this.activity.popupWindow.isShowing()) {
			this.activity.popupWindow.dismiss();
		} else {
			this.activity.popupWindow.showAsDropDown(v);
		}
		this.activity.popInvoiceTypeList.setOnItemClickListener(new InvoiceTypeItemListener(this, nameView, codeView));
	}
}
