/*
 * Puts the tapped company name into the search box.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solreto.TaxInvoice.R;

/**
 * 往来单位选择列表项目监听
 */
class IssuingCompanyItemClickListener implements AdapterView.OnItemClickListener {

	final InvoiceIssuingActivity activity;

	IssuingCompanyItemClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Rows whose name equals the not_found or not_have_data strings are placeholder rows, so
		// tapping them changes nothing.
		if(!activity.wldwMaps.get(position).get("WLDW_NAME").toString().equals(activity.getString(R.string.not_found))&&!activity.wldwMaps.get(position).get("WLDW_NAME").toString().equals(activity.getString(R.string.not_have_data)))
			activity.searchEdit.setText(activity.wldwMaps.get(position).get("WLDW_NAME").toString());
	}

}
