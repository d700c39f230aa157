/*
 * Turns numbered messages from worker threads into UI changes for NumberPassageAllocationActivity.
 * Message 1 opens a non-cancelable progress dialog and stores it in the activity. Messages 2, 3, 4
 * and 6 close that dialog, so they depend on a 1 handled earlier. A message numbered 5, or any
 * unlisted number, is ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;

class NumberPassageAllocationHandler extends Handler{
	final NumberPassageAllocationActivity activity;

	NumberPassageAllocationHandler(NumberPassageAllocationActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 1:
				activity.progressDialog =
						ProgressDialog.show(activity, activity.getString(R.string.prompt),
								activity.getString(R.string.common_dialog_message_loading), false, false);
				break;
			case 2: /* 操作成功 */
				activity.progressDialog.dismiss();
				
				final String code = activity.request.status;
				// "ok" closes any open dialog fragment and refreshes both numberAdapter and
				// storeAdapter, then shows a success toast. "3", "err" and "4" show the server
				// message, and any other status is silent.
				if(code.equals("ok")){
					if(activity.dialog != null){
						activity.dialog.getDialog().dismiss();
					}

					activity.numberAdapter.notifyDataSetChanged();
                    activity.storeAdapter.notifyDataSetChanged();
                    activity.showToast(activity.getString(R.string.common_error_msg_opertion_success), 0, 1);
                } else if (code.equals("3")) {
                    activity.showToast(activity.request.message, 0, 0);
				}else if(code.equals("err")){
                    activity.showToast(activity.request.message, 0, 0);
				}else if(code.equals("4")){
                    activity.showToast(activity.request.message, 0, 0);
				}
				
				break;
			case 3: /* 操作失败 */
				activity.progressDialog.dismiss();
                activity.showToast(activity.getString(R.string.common_error_msg_opertion_failure), 0, 0);
				break;
			case 4: /* 刷新列表 */
				activity.progressDialog.dismiss();
				if(activity.request.status.equals("ok")){
					if(activity.dialog != null){
						activity.dialog.getDialog().dismiss();
					}
					
					// On success this case reloads through startLoad instead of notifying the
					// adapters as case 2 does.
					activity.startLoad();
				}else if(activity.request.status.equals("3")){
                    activity.showToast(activity.request.message, 0, 0);
				}else if(activity.request.status.equals("err")){
					activity.showToast(activity.request.message, 0, 0);
				}else if(activity.request.status.equals("4")){
					activity.showToast(activity.request.message, 0, 0);
				}
				break;
                
            case 6:
                activity.progressDialog.dismiss();
                // This shows the same allocation-failure string that NumberFallbackHandler uses
                // for message 5.
                activity.showToast(activity.getString(R.string.msg_number_allocation_allocation_number_failure), 0, 0);
                break;
		}
	}
}
