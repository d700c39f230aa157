/*
 * Handles message 1, whose obj is the server reply as a string table. It first closes the progress
 * dialog if it is showing, then reports success or failure. The form fields are cleared only on
 * success. Other message codes are ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.util.DialogUtils;

import java.util.Hashtable;

/**
 * 接收反馈信息的Handler
 *
 */
class FeedbackHandler extends Handler {
	final FeedbackActivity activity;//调用本类的反馈意见活动

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	/**
	 * 对接收的消息信息进行处理
	 * 
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			Hashtable<String, String> hash = (Hashtable<String, String>) msg.obj;
			
			if (this.activity.progressDialog != null
					&& this.activity.progressDialog.isShowing()) {//关闭等待对话框
				this.activity.progressDialog.dismiss();
			}
			
			// An empty table counts as a failure. In a non-empty table, only a "state" value of
			// exactly "1" counts as sent; any other value shows the retry message.
			if (hash.size() > 0) {
				if (hash.get("state").toString().equals("1")) {//服务器反馈信息确定
					DialogUtils.showMessageDialog(this.activity, "意见已发送,感谢您宝贵的意见！");
					//置空显示内容
					this.activity.nameInput.setText("");
					this.activity.telInput.setText("");
					this.activity.msgInput.setText("");
				} else {
					DialogUtils.showMessageDialog(this.activity,
							"意见没有发送成功，请重新提交！谢谢！");
				}
			} else {
				DialogUtils.showMessageDialog(this.activity,
						"意见没有发送成功，请重新提交！谢谢！");
			}
			break;
		}
	}
}
