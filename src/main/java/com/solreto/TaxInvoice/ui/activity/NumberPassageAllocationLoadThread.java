/*
 * Worker thread that sends message 1 to the activity's handler, then calls loadPopupItems and then
 * loadStoreList, both on this thread.
 */
package com.solreto.TaxInvoice.ui.activity;

class NumberPassageAllocationLoadThread extends Thread{
	final NumberPassageAllocationActivity activity;

	NumberPassageAllocationLoadThread(NumberPassageAllocationActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void run(){
		activity.handler.sendEmptyMessage(1);
		
		activity.loadPopupItems();
		activity.loadStoreList();
	}
}
