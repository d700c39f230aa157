/*
 * Background thread that calls the activity's queryServer through the listener that started it.
 */
package com.solreto.TaxInvoice.ui.activity;

class SearchMoreQueryThread extends Thread{
	final SearchMoreQueryListener listener;
	
	SearchMoreQueryThread(SearchMoreQueryListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.queryServer();
	}
}
