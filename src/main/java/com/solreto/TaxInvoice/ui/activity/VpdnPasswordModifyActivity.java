/*
 * Collects a VPDN account name, the current password and the new password entered twice, checks
 * them, and passes a change request to the application object together with a server address.
 * submitModify first registers the VpnStatusReceiver, which is built with this activity, for VPN
 * status broadcasts, then sends the request. validateInput and submitModify read the vpdnName,
 * sourcePassword, newPassword and repeatPassword fields, which this class never copies from the
 * text fields itself, so they must be set before either call. If sending fails, any progress
 * dialog that is showing is dismissed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

/**
 * VPDN密码修改界面
 */
public class VpdnPasswordModifyActivity extends BaseActivity {
	protected MyApplication app;
	/**
	 * 所有末尾带view的变量均表示页面组件
	 * 返回按钮视图
	 */
	private TextView backView;
	/**
	 * 消息入口视图
	 */
	private TextView rightView;
	/**
	 * 消息数量视图
	 */
	TextView messageCountView;
	/**
	 * VPDN密码修改界面组件---包括，VPDN账号，原密码，新密码，再次新密码
	 */
	EditText vpdnNameField,sourcePasswordField,newPasswordField,repeatPasswordField;
	/**
	 * 确定按钮
	 */
	private Button determineButton;
	
	/**
	 * VPDN参数类型字符串
	 */
	String vpdnName,sourcePassword,newPassword,repeatPassword; 
	/**
	 * 进度条对话框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * 初始化组件
	 */
	private void initViews(){
		// The title-bar views are cast to Button but stored in TextView fields; this compiles
		// because Button extends TextView.
		backView = (Button) findViewById(R.id.btn_title_left);
		rightView = (Button) findViewById(R.id.btn_title_right);
		messageCountView = (TextView) findViewById(R.id.tv_title_msg_count);
		//设置标题栏标题
		TextView titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleView.setText(getString(R.string.vpdn_setting_title));
		rightView.setText(getString(R.string.message));
		messageCountView.setVisibility(View.VISIBLE);
		
		vpdnNameField = (EditText) findViewById(R.id.et_modify_vpdn_name);
		sourcePasswordField = (EditText) findViewById(R.id.et_modify_vpdn_password_source);
		newPasswordField = (EditText) findViewById(R.id.et_modify_vpdn_password_new);
		repeatPasswordField = (EditText) findViewById(R.id.et_modify_vpdn_password_repeat_new);
		determineButton = (Button) findViewById(R.id.btn_modify_vpdn_password_determine);	
	}
	/**
	 * 绑定事件监听器
	 */
	private void bindListeners(){
		//返回按钮监听
		backView.setOnClickListener(new VpdnPasswordCloseListener(this));
		//编辑界面右键消息按钮监听器
		rightView.setOnClickListener(new VpdnMessageListener(this));
		//确定按钮监听
		determineButton.setOnClickListener(new VpdnModifyClickListener(this));
	}
	
	/**
	 * Handler对象
	 */
	Handler handler = new VpdnPasswordHandler(this);
	
	/**
	 * 提交VPDN密码修改请求
	 */
	final void submitModify() {
		try {
			//注册vpn状态改变广播
			app.registerVpnReceiver(receiver);
			String serverIp;
			//根据运营商类型选择服务器地址(VPDN服务器，登录时保存的地址优先)
			if(AppContext.getClientConfig().getCarrierType().equals("2")) {
				// A VPDN_IP value saved in the user preferences always wins. The built-in literal
				// is only a fallback, and carrier type "2" selects a different fallback from every
				// other carrier type.
				serverIp = getUserPrefs().getString("VPDN_IP", "203.0.113.18");
			}
			else {
				serverIp = getUserPrefs().getString("VPDN_IP", "203.0.113.2");
			}
	        //发送VPN修改请求
			app.forwardToSdk(serverIp,vpdnName,sourcePassword,newPassword);
        } catch (Exception ex) {
        	// Any exception is caught here, including one from registering the receiver or from a
        	// missing carrier type. The progress dialog, if it exists, is closed, and the
        	// exception text is shown as a toast.
        	if (progressDialog != null) {
        		progressDialog.dismiss();
        	}
        	showToast(ex.toString(),0,0);
		}
	}

	/**
	 * 验证用户输入信息
	 */
	final boolean validateInput() {
		// Checks run in field order and stop at the first problem, so only one toast appears and
		// focus moves to that field. For example, a filled name with an empty current password
		// focuses the current-password field. TextUtils.isEmpty treats null as empty, so unset
		// fields fail here instead of throwing.
		if (TextUtils.isEmpty(vpdnName)) {
			showToast(getString(R.string.alert_message_not_input_content),0,0);
			vpdnNameField.requestFocus();
		} else if (TextUtils.isEmpty(sourcePassword)) {
			showToast(getString(R.string.alert_message_not_input_content),0,0);
			sourcePasswordField.requestFocus();
		} else if (TextUtils.isEmpty(newPassword)) {
			showToast(getString(R.string.alert_message_not_input_content),0,0);
			newPasswordField.requestFocus();
		} else if (TextUtils.isEmpty(repeatPassword)) {
			showToast(getString(R.string.alert_message_not_input_content),0,0);
			repeatPasswordField.requestFocus();
			
		} else if (!newPassword.equals(repeatPassword)) {
			// A mismatch is compared case-sensitively, and focus goes to the first new-password
			// field, not the repeat field.
			showToast(getString(R.string.alert_message_password_no_consistency),0,0);
			newPasswordField.requestFocus();
		} else {
			// Reached only when all four values are non-empty and both new passwords are equal.
			return true;
		}
		return false;
	}

	/**
	 * 接收状态广播
	 */
	private BroadcastReceiver receiver = new VpnStatusReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_vpdn_password_layout);
		try {
			//当前Activity加入MyActivity
			app=(MyApplication) getApplication();
			app.addActivity(this);
			//初始化组件
			initViews();
			//绑定事件监听器
			bindListeners();
			//从DB中中获取当前登入账号的未读消息
			Cursor cursor=helper.queryMessagesByKpy("message",AppContext.getClientConfig().getOperatorCode());
			// Same badge rule as elsewhere: a null or empty cursor hides the count, and otherwise
			// the row count is shown.
			if(cursor==null||cursor.getCount()==0){
				messageCountView.setVisibility(View.GONE);
			}
			else{
				messageCountView.setVisibility(View.VISIBLE);
				messageCountView.setText(cursor.getCount()+"");
			}
			if(cursor!=null){
				cursor.close();
			}

		} catch (Exception ex) {
			// Setup failures are shown in an exception dialog but not logged here.
			DialogUtils.showExceptionDialog(this, "10045", "界面初始化出错", ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//当前Activity中MyActivity移除
		app.removeActivity(this);
	}

}
