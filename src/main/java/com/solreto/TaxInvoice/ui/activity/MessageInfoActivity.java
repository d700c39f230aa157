/*
 * Shows one message's title, sender, time and content, read from the starting intent's extras
 * "tile", "toForm", "time" and "content", and returns RESULT_CANCELED on back so the message list
 * can mark that message read.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

/**
 * 消息详情页面
 */
public class MessageInfoActivity extends BaseActivity {
	/**
	 * Assigned inside onCreate's try block; stays null if getApp fails there.
	 */
	protected MyApplication app;
	private Button backButton;
	private TextView titleText, toFromText, timeText, contentText;

	/**
	 * 初始化视图 
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_message_info_title);
		timeText = (TextView) findViewById(R.id.tv_message_info_time);
		toFromText = (TextView) findViewById(R.id.tv_message_info_tofrom);
		contentText = (TextView) findViewById(R.id.tv_message_info_content);
		backButton = (Button) findViewById(R.id.btn_back);
	}

	/**
	 * 绑定监听器 
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new MessageInfoBackClickListener(this));
	}

	/**
	 * 返回时设置结果并关闭页面
	 */
	@Override
	public void onBackPressed() {
		try {
			// MessageActivity treats RESULT_CANCELED for request 0 as the message having been
			// read.
			setResult(RESULT_CANCELED);
			finish();
		} catch (Exception e) {
			// 不提示异常 
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info_layout);
		try {
			app = getApp();
			app.addActivity(this);
			initViews();
			bindListeners();
			// A missing extra gives null, which setText shows as an empty label.
			titleText.setText(getIntent().getStringExtra("tile"));
			toFromText.setText(getIntent().getStringExtra("toForm"));
			timeText.setText(getIntent().getStringExtra("time"));
			contentText.setText(getIntent().getStringExtra("content"));
		} catch (Exception e) {
			Log.e("MessageInfoActivity", e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "102204", "消息详情页面初始化出错", e);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Exceptions are swallowed, so a null app after a failed onCreate does not break
			// teardown.
			super.onDestroy();
			app.removeActivity(this);
		} catch (Exception e) {
		}
	}
}
