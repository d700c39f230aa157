/*
 * Worker thread that sends message 1 to the activity's handler, then calls loadCompetenceItems
 * followed by loadAllocations, both on this thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class MonthLimitRallbackLoadThread extends Thread
{
	final MonthLimitMoneyRallbackActivity activity;

	MonthLimitRallbackLoadThread(MonthLimitMoneyRallbackActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public void run()
	{
		activity.handler.sendEmptyMessage(1);
		
		activity.loadCompetenceItems();
		activity.loadAllocations();
	}
}
