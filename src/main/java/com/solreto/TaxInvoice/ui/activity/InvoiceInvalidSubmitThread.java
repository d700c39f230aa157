/*
 * Background thread that only calls the activity's submitInvalid, reaching the activity through
 * the submit listener.
 */
package com.solreto.TaxInvoice.ui.activity;

/**
 * 提交线程
 */
class InvoiceInvalidSubmitThread extends Thread{

	final InvoiceInvalidSubmitListener listener;

	InvoiceInvalidSubmitThread(InvoiceInvalidSubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public void run(){
		listener.activity.submitInvalid();
	}
	
}
