/*
 * Finishes the feedback activity when its close button is clicked, and swallows any exception
 * thrown by finish.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

/**
 * 反馈意见“关闭”（返回）按钮监听器
 *
 */
class FeedbackCloseListener implements View.OnClickListener {
	final FeedbackActivity activity;//反馈意见活动对象

	FeedbackCloseListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View v) {
		try {
			// 关闭（销毁）活动
			this.activity.finish();
		} catch (Exception e) {
		}
	}
}
