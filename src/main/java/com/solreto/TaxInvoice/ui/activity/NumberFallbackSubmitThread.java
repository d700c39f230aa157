/*
 * Runs the range submission off the UI thread by sending message 1 to the activity's handler and
 * then calling submitRange. It passes the start and end strings already checked by the click
 * listener, together with the range record.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.invoice.model.AccountRecord;

class NumberFallbackSubmitThread extends Thread
{
	private final String startNumber;
	private final String endNumber;
    private final AccountRecord range;
	final NumberFallbackSubmitClickListener clickListener;


	NumberFallbackSubmitThread(NumberFallbackSubmitClickListener _clickListener, String _startNumber, String _endNumber, AccountRecord _range) {
		clickListener = _clickListener;
        this.startNumber = _startNumber;
        this.endNumber = _endNumber;
        this.range = _range;
    }

    @Override
	public void run()
	{
		clickListener.activity.handler.sendEmptyMessage(1);
		this.clickListener.activity.submitRange(startNumber, endNumber, range);
		super.run();
	}
}
