/*
 * Turns worker results into UI updates on its Looper's thread: message 2 ends an add-unit request,
 * 4 ends a load, 3 reports failure and 5 ends pull-to-refresh. For 2 and 4 it reads
 * activity.apiResult without checks, so workers must set it before sending those codes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 * UI线程
 * 
 */

class ExchangeUnitsHandler extends Handler {
	final ExchangeUnitsActivity activity;

	ExchangeUnitsHandler(ExchangeUnitsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		
		try {
			// Codes not listed here are ignored.
			switch (message.what) {
				// 增加交换单位完成
				case 2:
					if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
					}
					// A status other than "ok", "3", "err" or "4" only dismisses the loading
					// dialog; a null status throws and ends in the exception dialog below.
					String status = activity.apiResult.status;
					if (status.equals("ok")) {
						if (activity.editDialog != null) {
							activity.editDialog.getDialog().dismiss();
						}
						// The list is reloaded only after a successful add, once the edit dialog
						// is closed.
						this.activity.loadUnits();
						activity.showToast(
								activity.getString(R.string.common_error_msg_opertion_success),
								Toast.LENGTH_SHORT, 1);
					}else if (status.equals("3")) {
						activity.showToast(
								activity.apiResult.message,
								Toast.LENGTH_SHORT, 0);
					}else if (status.equals("err")) {
						activity.showToast(
								activity.apiResult.message,
								Toast.LENGTH_SHORT, 0);
					}else if (status.equals("4")) {
						activity.showToast(
								activity.apiResult.message,
								Toast.LENGTH_SHORT, 0);
					}
					break;
	
				case 5:
					activity.unitListView.onRefreshComplete();
					break;
	
				case 3:
					if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
					}
					activity.showToast(
							activity.getString(R.string.common_error_msg_opertion_failure),
							Toast.LENGTH_SHORT, 0);
					break;
	
				case 4:
					if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
					}
					if (activity.apiResult.status
							.equals("ok")) {
						this.activity.updateCounts();
						// -1 clears any highlighted row before the list is redrawn.
						activity.unitAdapter.setSelectedPosition(-1);
						activity.unitAdapter.notifyDataSetChanged();
						activity.showToast(
								activity.getString(R.string.common_toast_message_load_done),
								Toast.LENGTH_SHORT, 1);
					} else if (activity.apiResult.status
							.equals("3")) {
						activity.showToast(
								activity.apiResult.message,
								Toast.LENGTH_SHORT, 0);
					}else if (activity.apiResult.status
							.equals("err")) {
						activity.showToast(
								activity.apiResult.message,
								Toast.LENGTH_SHORT, 0);
					}else if (activity.apiResult.status
							.equals("4")) {
						activity.showToast(
								activity.apiResult.message,
								Toast.LENGTH_SHORT, 0);
					}
					break;
			}
		} catch (Exception e) {
			// 显示异常对话框
			DialogUtils.showExceptionDialog(this.activity,"109000", "网络不给力", e);
		}
		
	}
}
