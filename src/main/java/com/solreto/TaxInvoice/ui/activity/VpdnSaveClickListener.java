/*
 * Saves VPDN settings from the four form fields. When the type equals activity.defaultType the
 * save runs whatever the other fields hold; otherwise all four must be non-empty, or an
 * incomplete-input toast is shown and nothing is saved. Any exception is logged and shown as
 * exception dialog 10044.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 * 保存VPDN信息
 * 
 */

class VpdnSaveClickListener implements View.OnClickListener {
	final VpdnSettingActivity activity;

	VpdnSaveClickListener(VpdnSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		try {
			
			// 获取输入信息
			String type = activity.typeView.getText().toString();
			// Values are taken untrimmed, so a field holding only spaces counts as filled.
			String address = activity.addressView.getText().toString();
			String username = activity.usernameField.getText().toString();
			String password = activity.passwordField.getText().toString();
			// 获取资源
			Resources r = activity.getResources();
			// Takes the result of saveVpdnInfo; the toast's last argument is 1 with the success
			// message and 0 with failures.
			boolean hasSaved = false;
			// 如果账号系统默认，那么不需要填完
			if(type.equals(activity.defaultType)){
				// 保存，有结果提示，根据hasSaved显示不同内容
				hasSaved = activity.saveVpdnInfo(type, address, username, password);
				if(hasSaved){
					activity.showToast(r.getString(R.string.msg_vpdn_save_success), 1, 1);
				}else{
					activity.showToast(r.getString(R.string.msg_vpdn_save_failure), 1, 0);
				}
				return;
			}
			// 没有填完整不能保存，并提示
			if(type.equals("") || address.equals("")||
					username.equals("")||password.equals("")){
				activity.showToast(r.getString(R.string.msg_vpdn_no_input_complete), 1, 0);
			}else{
				// 保存，有结果提示，根据hasSaved显示不同内容
				hasSaved = activity.saveVpdnInfo(type, address, username, password);
				if(hasSaved){
					activity.showToast(r.getString(R.string.msg_vpdn_save_success), 1, 1);
				}else{
					activity.showToast(r.getString(R.string.msg_vpdn_save_failure), 1, 0);
				}
			}
			
		} catch (Exception e) {
			Log.e(activity.tag,e.getMessage(),e);
			// 显示异常对话框
			DialogUtils.showExceptionDialog(activity,"10044", "保存VPDN信息出错", e);
		}
		
	}
}
