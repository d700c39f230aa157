/*
 * Puts the picked invoice type into the name field, loads that type's industries into the code
 * field, then closes the popup.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

final class InvoiceTypeItemListener implements AdapterView.OnItemClickListener {
	final InvoiceTypeDropdownListener owner;
	private final EditText nameView;
	private final EditText codeView;

	InvoiceTypeItemListener(final InvoiceTypeDropdownListener owner, final EditText nameView,
			final EditText codeView) {
		this.owner = owner;
		this.nameView = nameView;
		this.codeView = codeView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取选择的InvoiceType
		String invoiceType = ((Map) this.owner.activity.invoiceTypeData.get(position)).get("InvoiceType").toString();
		nameView.setText(invoiceType);
		// 根据InvoiceType获取行业
		this.owner.activity.loadIndustries(invoiceType, codeView);
		this.owner.activity.popupWindow.dismiss();
	}
}
