/*
 * Applies an industry picked from the popup to the form. Payer and items are cleared because items
 * were added under the previous industry text.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 发票类型列表项目监听器
 */
class IssuingTypeItemClickListener implements AdapterView.OnItemClickListener {
	final IssuingNumberDropdownListener clickListener;

	IssuingTypeItemClickListener(IssuingNumberDropdownListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
		clickListener.activity.payerEdit.setText("");
		// The clear and refresh run only when the list exists and holds items.
		if(clickListener.activity.pinmuMaps!=null && clickListener.activity.pinmuMaps.size()>0){
			clickListener.activity.pinmuMaps.clear();
			clickListener.activity.pinmuAdapter.notifyDataSetChanged();
		}
		// The hymc value at this position becomes the industry text that
		// IssuingAddItemClickListener later passes to the add-item dialog.
		clickListener.activity.industryEdit.setText(clickListener.activity.industries.get(position).get("hymc").toString());
		if (clickListener.activity.popupWindow.isShowing()) {
			clickListener.activity.popupWindow.dismiss();
		}
	}

}
