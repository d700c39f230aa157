/*
 * Runs the submission off the UI thread by sending message 1 to the activity's handler and then
 * calling submitFallback. The activity's extraParams and selectedCode are read when the thread
 * runs, not when the click was validated.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.invoice.model.PeriodRecord;

class MonthLimitRallbackSubmitThread extends Thread
{
	private final String amount;
    private final PeriodRecord request;
	final MonthLimitRallbackSubmitClickListener submitListener;

	MonthLimitRallbackSubmitThread(MonthLimitRallbackSubmitClickListener _submitListener, String _amount, PeriodRecord _request) {
		submitListener = _submitListener;
        this.amount = _amount;
        this.request = _request;
	}

	@Override
	public void run()
	{
		this.submitListener.activity.handler.sendEmptyMessage(1);
		
		this.submitListener.activity.submitFallback(submitListener.activity.extraParams, amount, request, submitListener.activity.selectedCode);

		super.run();
	}
}
