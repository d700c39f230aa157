/*
 * Background thread that calls the activity's queryInvalid through the listener that started it,
 * keeping that work off the main thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class SearchMoreInvalidThread extends Thread{
	final SearchMoreInvalidListener listener;
	
	SearchMoreInvalidThread(SearchMoreInvalidListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.queryInvalid();
	}
}
