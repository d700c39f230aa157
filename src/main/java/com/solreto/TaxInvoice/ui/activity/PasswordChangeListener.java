/*
 * Validates the fields of the change-password dialog. When they pass, it closes the VPN through
 * the app object, shows a non-cancelable progress dialog stored in loginProgress, and hands the
 * request to PasswordChangeThread. Validation stops at the first failing rule and reports it with
 * a toast, leaving the dialog open for correction.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solreto.TaxInvoice.view.CommonDialog;

class PasswordChangeListener implements View.OnClickListener {
	/**
	 * Field references come from the dialog that builds this listener and are read at click time,
	 * so they reflect the current input.
	 */
	private final EditText operatorCodeField;
	private final EditText taxpayerCodeField;
	private final EditText oldPasswordField;
	private final EditText confirmPasswordField;

	final LoginActivity loginActivity;
	private final EditText newPasswordField;
	private final CommonDialog dialogHolder;

	PasswordChangeListener(LoginActivity activity, EditText operatorCodeField, EditText taxpayerCodeField, EditText oldPasswordField, EditText newPasswordField,
			EditText confirmPasswordField, CommonDialog dialogHolder) {
		this.loginActivity = activity;
		this.operatorCodeField = operatorCodeField;
		this.taxpayerCodeField = taxpayerCodeField;
		this.oldPasswordField = oldPasswordField;
		this.newPasswordField = newPasswordField;
		this.confirmPasswordField = confirmPasswordField;
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onClick(View view) {
		// All five fields must be non-empty. Nothing is trimmed, so a field holding only spaces
		// passes this check.
		if (TextUtils.isEmpty(this.operatorCodeField.getText().toString()) || TextUtils.isEmpty(this.taxpayerCodeField.getText().toString()) || TextUtils.isEmpty(this.oldPasswordField.getText().toString()) || TextUtils.isEmpty(this.newPasswordField.getText().toString())
				|| TextUtils.isEmpty(this.confirmPasswordField.getText().toString())) {
			this.loginActivity.showToast("您有未填写的项", 0, 0);
		} else if (this.newPasswordField.getText().toString().length() < 8) {
			this.loginActivity.showToast("密码长度不能小于8位", 0, 0);
		} else if (!this.newPasswordField.getText().toString().equals(this.confirmPasswordField.getText().toString())) {
			this.loginActivity.showToast("两次密码不一致，请重新输入", 0, 0);
			this.confirmPasswordField.setText("");
			this.confirmPasswordField.requestFocus();
		} else {
			// The VPN is closed before the progress dialog appears and before the request thread
			// starts.
			this.loginActivity.app.closeVpn();
			this.loginActivity.loginProgress = new ProgressDialog(this.loginActivity);
			this.loginActivity.loginProgress.setMessage("正在修改密码，请等待...");
			this.loginActivity.loginProgress.setCancelable(false);
			this.loginActivity.loginProgress.show();

			// Taxpayer and operator fields are passed in the order PasswordChangeThread's
			// constructor expects, which is the reverse of this class's constructor.
			new PasswordChangeThread(this, taxpayerCodeField, operatorCodeField, oldPasswordField, newPasswordField, dialogHolder).start();
		}
	}
}
