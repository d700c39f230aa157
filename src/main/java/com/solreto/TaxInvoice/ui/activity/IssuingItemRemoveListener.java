/*
 * Removes one added item by index and refreshes the list.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 项目移除监听器
 */
class IssuingItemRemoveListener implements android.view.View.OnClickListener {

	final IssuingItemAdapter adapter;
	private final int position;

    IssuingItemRemoveListener(IssuingItemAdapter adapter, int position) {
		this.adapter = adapter;
        // The position is fixed when the row is bound. After a removal notifyDataSetChanged
        // rebinds the rows with their new positions.
        this.position=position;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.pinmuMaps.remove(position);
        adapter.activity.pinmuAdapter.notifyDataSetChanged();
    }
}
