/*
 * Applies a chosen invoice code from the popup list to the issuing form and then closes the popup.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 发票代码列表项目监听器
 */
class IssuingCodeItemClickListener implements AdapterView.OnItemClickListener{

	final IssuingCodeDropdownListener clickListener;

	IssuingCodeItemClickListener(IssuingCodeDropdownListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
		// The fpdm value of the row at this position goes into the code field; a row without fpdm
		// throws here.
		clickListener.activity.invoiceCodeEdit.setText(clickListener.activity.invoiceCodes.get(position).get("fpdm").toString());
		// Runs after the text is set, so the activity can fill in the remaining fields for the
		// same position.
		clickListener.activity.fillInvoiceCode(position);
		if(clickListener.activity.popupWindow.isShowing()){
			clickListener.activity.popupWindow.dismiss();
		}
	}

}
