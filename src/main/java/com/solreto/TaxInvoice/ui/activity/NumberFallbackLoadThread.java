/*
 * Worker thread that sends message 1 to the activity's handler and then calls loadNumbers on this
 * thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class NumberFallbackLoadThread extends Thread{
	final NumberFallbackActivity activity;

	NumberFallbackLoadThread(NumberFallbackActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void run(){
		activity.handler.sendEmptyMessage(1);
		activity.loadNumbers();
	}
}
