package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

/**
 * Sets nameView to the chosen InvoiceType (its code as the tag), loads its industries into codeView, then closes the
 * popup if it is still open. position must index invoiceTypeData in adapter order.
 */
final class DistributionTypeItemListener implements AdapterView.OnItemClickListener {
	final DistributionTypeDropdownListener owner;
	private final EditText nameView;
	private final EditText codeView;

	DistributionTypeItemListener(final DistributionTypeDropdownListener owner, final EditText nameView,
			final EditText codeView) {
		this.owner = owner;
		this.nameView = nameView;
		this.codeView = codeView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String invoiceType = ((Map) this.owner.activity.invoiceTypeData.get(position)).get("InvoiceType")
				.toString();
		final String invoiceTypeValue = ((Map) this.owner.activity.invoiceTypeData.get(position))
				.get("InvoiceTypeValue").toString();
		nameView.setText(invoiceType);
		nameView.setTag(invoiceTypeValue);
		// 根据InvoiceTypeValue获取行业
		this.owner.activity.loadIndustries(invoiceTypeValue, codeView);

		if (this.owner.activity.popupWindow.isShowing()) {
			this.owner.activity.popupWindow.dismiss();
		}
	}
}
