/*
 * Lets the operator change the login password. It shows a title bar with a badge counting the
 * operator's stored messages, and sends the old and new passwords to the server through
 * InvoiceApi. submitModify uses the oldPassword and newPassword fields, so they must be set before
 * it runs. It keeps the response in passwordRequest and then posts message 0 to the handler.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.result.ServiceResult;

public class LoginPasswordModifyActivity extends BaseActivity {

	private TextView leftButton;
	private TextView rightButton;
	private Button  submitButton;
	TextView titleMsgView;
	
	EditText sourcePwdInput;
	EditText newPwdInput;
	EditText repeatPwdInput;
	
	String oldPassword;
	String newPassword;
	String repeatPassword;

	protected MyApplication app;
	final String logTag = this.getClass().getSimpleName();
	ProgressDialog progressDialog;

	/**
	 * Result object handed to changeOperatorPassword and kept here for the handler to inspect.
	 */
	ServiceResult passwordRequest;
	
	private Handler handler=new ModifyPasswordHandler(this);
	
	private void bindClicks() {
		leftButton.setOnClickListener(new FinishClickListener(this));
		rightButton.setOnClickListener(new OpenMessageClickListener(this));
		submitButton.setOnClickListener(new PasswordModifyClickListener(this));
	}

	/**
	 * Message 0 is posted only when the call returns without throwing; on an exception nothing is
	 * posted and the error is only logged.
	 */
	final void submitModify() {
		try {
			InvoiceApi api = new InvoiceApi();
			passwordRequest = new ServiceResult();
			api.changeOperatorPassword(AppContext.getClientConfig(), passwordRequest, this.oldPassword,
					this.newPassword);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}
	
	private void initViews() {
		// These views must be Buttons in the layout for the casts to succeed.
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		titleMsgView = (TextView) findViewById(R.id.tv_title_msg_count);
		
		sourcePwdInput = (EditText) findViewById(R.id.et_modify_login_password_source);
		newPwdInput = (EditText) findViewById(R.id.et_modify_login_password_new);
		repeatPwdInput = (EditText) findViewById(R.id.et_modify_login_password_repeat_new);
		submitButton = (Button) findViewById(R.id.btn_modify_login_password_determine);
		
		TextView titleText=(TextView) LoginPasswordModifyActivity.this.findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(getString(R.string.modify_login_password_title));
		
		rightButton.setText(getString(R.string.message));
		titleMsgView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hide the default title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature request above must come before setContentView, or Android throws.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_login_password_layout);
		try {
			app = (MyApplication) getApplication();
			app.addActivity(this);
			initViews();
			bindClicks();
			// Counts the stored messages for the current operator to decide whether the badge
			// shows. The cursor is closed after counting, and any failure is shown as an error
			// dialog with a code.
			Cursor messages = helper.queryMessagesByKpy(DbConstants.messageTable, AppContext
					.getClientConfig().getOperatorCode());
			if (messages == null || messages.getCount() == 0) {
				titleMsgView.setVisibility(View.GONE);
			} else {
				titleMsgView.setVisibility(View.VISIBLE);
				titleMsgView.setText(messages.getCount() + "");
			}
			if (messages != null) {
				messages.close();
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			DialogUtils.showExceptionDialog(LoginPasswordModifyActivity.this,
					"10047", "界面初始化出错", e);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate.
		app.removeActivity(LoginPasswordModifyActivity.this);
	}

}
