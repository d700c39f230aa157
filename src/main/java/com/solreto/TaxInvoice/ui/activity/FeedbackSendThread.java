/*
 * A worker thread that calls the feedback activity's submitFeedback, reaching it through the
 * submit listener that started it.
 */
package com.solreto.TaxInvoice.ui.activity;

class FeedbackSendThread extends Thread {

	final FeedbackSubmitListener owner;//调用本对象的类(反馈意见按钮监听器)

	FeedbackSendThread(FeedbackSubmitListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		this.owner.activity.submitFeedback();//提交反馈意见
	}
}
