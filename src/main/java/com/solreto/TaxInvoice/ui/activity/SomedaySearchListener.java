/*
 * Search button handler that stores the search text as activity.condition. An empty search reloads
 * the list by time, and any other text filters it by that condition; the adapter is then told to
 * redraw. Exceptions are logged at info level.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * 搜索事件
 *
 */
class SomedaySearchListener implements View.OnClickListener {
	final InvoiceSomedayListActivity activity;
	
	SomedaySearchListener(InvoiceSomedayListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try{
			activity.condition = activity.searchEditText.getText().toString();
			if(TextUtils.isEmpty(activity.condition)){
				activity.loadByTime();
				activity.adapter.notifyDataSetChanged();
			}else{
				activity.loadByCondition(activity.condition);
				activity.adapter.notifyDataSetChanged();
			}
		}catch(Exception ex){
			Log.i(activity.tag, ex.getMessage(), ex);
		}
	 }
}
