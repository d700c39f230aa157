/*
 * Handles message 0, which the print listener sends when Bluetooth is not connected, by showing a
 * failure toast. Other codes are ignored, and exceptions are printed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;

/**
 * 发票补打时所用的Handler，用于处理子线程通知过来的消息
 *
 */
class InvoiceComplementPlayHandler extends Handler {
	final InvoiceComplementPlayActivity activity;//发票补打活动类的对象

	InvoiceComplementPlayHandler(InvoiceComplementPlayActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 重写handleMessage方法，对消息对象进行处理
	 * @param msg	Handler接收到的消息对象
	 */
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				this.activity.showToast(this.activity
						.getString(R.string.common_msg_bluetooth_isnot_connection),
						0, 0);//蓝牙未连接成功，提示用户
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
