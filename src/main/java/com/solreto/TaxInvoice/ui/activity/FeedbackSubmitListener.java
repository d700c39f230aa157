/*
 * Checks name, contact and message when the submit button is clicked. When all pass, it starts the
 * app timer, shows a progress dialog and starts FeedbackSendThread. The reply comes back through
 * FeedbackHandler, which closes that same dialog.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 * 反馈意见“提交”按钮的监听器
 *
 */
class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;//调用类的反馈意见活动

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View v) {
		try {
			String name = this.activity.nameInput.getText().toString();
			String tel = this.activity.telInput.getText().toString();
			String msg = this.activity.msgInput.getText().toString();
			// The checks stop at the first failure. Name and contact each need at least one
			// non-space character. The message needs at least 5 characters after trimming, so "
			// abcd " trims to 4 and is rejected.
			if (name.trim().length() < 1) {
				DialogUtils.showMessageDialog(this.activity, "姓名不能为空！");
			} else if (tel.trim().length() < 1) {
				DialogUtils.showMessageDialog(this.activity, "联系方式不能为空！");
			} else if (msg.trim().length() < 5) {
				DialogUtils.showMessageDialog(this.activity, "意见最少输入5个字！");
			} else {
				this.activity.app.startTimer();
				this.activity.progressDialog = AppUtils.showProgressDialog(this.activity, false,
						"正在发送意见，请稍后..");
				this.activity.progressDialog.show();//显示操作对话框
				FeedbackSendThread thread = new FeedbackSendThread(this);
				thread.start();//发送线程
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
