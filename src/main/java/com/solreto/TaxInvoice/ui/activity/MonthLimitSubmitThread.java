/*
 * Runs the submission off the UI thread by sending message 1 to the activity's handler and then
 * calling submitAllocation. It passes currentItem, extraParams and selectedCode as read from the
 * activity at run time, plus the amount and record captured at construction.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.invoice.model.PeriodRecord;

class MonthLimitSubmitThread extends Thread
{
    private final String amount;
    private final PeriodRecord request;
	final MonthLimitSubmitClickListener submitListener;

	MonthLimitSubmitThread(MonthLimitSubmitClickListener _submitListener, String _amount, PeriodRecord _request) {
		submitListener = _submitListener;
        this.amount = _amount;
        this.request = _request;
	}

	@Override
	public void run()
	{
		submitListener.activity.handler.sendEmptyMessage(1);
		
		this.submitListener.activity.submitAllocation(submitListener.activity.currentItem, submitListener.activity.extraParams, amount, request, submitListener.activity.selectedCode);
	}
}
