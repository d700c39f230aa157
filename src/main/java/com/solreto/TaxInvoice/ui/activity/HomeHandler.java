/*
 * Handles home-screen messages. Message 1 attaches the two list adapters and sizes each list to
 * its rows. Message 2 compares versions and may start an update. Message 3 shows msg.obj as a
 * toast. Any exception not caught by the inner catches opens an exception dialog.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 *	处理子线程通知的对象
 *
 */
class HomeHandler extends Handler {
	
	final HomeActivity activity;//调用该类的活动对象

	HomeHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 重写成处理接受的消息
	 */
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				try {
					this.activity.moneyListView.setAdapter(this.activity.moneyAdapter);//设置列表数据适配器
					AppUtils.setListViewHeightByChildren(this.activity.moneyListView);//根据子项设置列表高度

					this.activity.receivingListView.setAdapter(this.activity.receivingAdapter);//设置列表数据适配器
					AppUtils.setListViewHeightByChildren(this.activity.receivingListView);//根据子项设置列表高度

				} catch (Exception e) {
				}
				break;
			case 2:
				// 版本号处理
				try {
					// Both version strings are parsed as doubles, so "1.10" compares as 1.1, which
					// is below "1.9". If either string fails to parse, the error is swallowed and
					// no update starts.
					Double latestVersion = Double
							.parseDouble(this.activity.latestVersion);
					Double installedVersion = Double
							.parseDouble(this.activity.installedVersion);
					if (latestVersion > installedVersion) {
						// 如果最新版本号大于本地版本号，则进行更新
						this.activity.updateManager.startUpdate(this.activity.updateUrl,
								this.activity.updateContent);
					}
				} catch (Exception e) {
				}

				break;
			case 3:
				// Duration 1 makes this a long toast, shown with the failure icon 0.
				this.activity.showToast(msg.obj.toString(), 1, 0);
				break;
			default:
				break;
			}
			// This runs after the switch for every message code, including unknown ones.
			super.handleMessage(msg);
		} catch (Exception e) {
			DialogUtils.showExceptionDialog(this.activity, "120001", "线程处理出错！",
					e);
		}
	}
}
