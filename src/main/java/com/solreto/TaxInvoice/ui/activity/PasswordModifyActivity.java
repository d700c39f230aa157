/*
 * Shows the password menu: one entry opens login-password change and another opens VPDN-password
 * change, and the title bar shows an unread-message badge. onCreate registers the activity with
 * the application, binds listeners and sets the badge from a message query for the current
 * operator code. onDestroy unregisters the activity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.MyApplication;

public class PasswordModifyActivity extends BaseActivity {
	protected MyApplication appContext;
	private RelativeLayout loginPasswordLayout, vpdnPasswordLayout;
	private TextView titleLeftButton,titleRightButton;
	TextView messageCountView;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		loginPasswordLayout = (RelativeLayout) findViewById(R.id.btn_modify_login_password);
		vpdnPasswordLayout = (RelativeLayout) findViewById(R.id.btn_modify_vpdn_password);
		// Button is a TextView subclass, so these casts fit the TextView fields.
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
		messageCountView = (TextView) findViewById(R.id.tv_title_msg_count);

		TextView titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(getString(R.string.modify_password_title));
		titleRightButton.setText(getString(R.string.message));
		messageCountView.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		loginPasswordLayout.setOnClickListener(new OpenLoginPasswordModifyClickListener(this));
		vpdnPasswordLayout.setOnClickListener(new OpenVpdnPasswordModifyClickListener(this));
		titleLeftButton.setOnClickListener(new PasswordModifyCloseClickListener(this));
		titleRightButton.setOnClickListener(new OpenMessageClickListener2(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_layout);
		try {
			appContext = getApp();
			appContext.addActivity(this);

			initViews();
			bindListeners();
			// Counts the stored "message" rows for the operator code. A null or empty cursor hides
			// the badge; otherwise the badge shows the row count, for example "3" for three rows.
			Cursor cursor = helper.queryMessagesByKpy("message",AppContext.getClientConfig().getOperatorCode());
			if (cursor == null || cursor.getCount() == 0) {
				messageCountView.setVisibility(View.GONE);
			} else {
				messageCountView.setVisibility(View.VISIBLE);
				messageCountView.setText(cursor.getCount() + "");
			}
			// The cursor is closed here, after its count has been read, and only when the query
			// returned one.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// Any setup failure is only logged, so the screen still opens.
			Log.i(PasswordModifyActivity.class.getSimpleName(), e.getMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. It relies on appContext having been set in onCreate.
		appContext.removeActivity(this);
	}

}
