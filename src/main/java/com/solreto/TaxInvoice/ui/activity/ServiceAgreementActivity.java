/*
 * Shows the agreement page bundled in the app assets in a WebView, under a title bar whose right
 * button is hidden and whose left button closes the screen. onCreate sets result code 1 before
 * building the views. Because of that, the caller receives 1 however the screen is closed.
 * WelcomeActivity shows its agreement dialog again when it gets result 1 for request code 1.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

/**
 * 服务协议界面
 */
public class ServiceAgreementActivity extends BaseActivity implements OnClickListener {
	private Button backButton;
	private Button rightButton;
	private TextView titleView;
	private WebView webView;
	
	/**
	 * 初始化组件
	 */
	private void initViews(){
		backButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		// INVISIBLE, unlike GONE, keeps the button's space in the title bar layout.
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleView.setText("服务协议");
		webView = (WebView) findViewById(R.id.wv_agreement);
		//绑定监听器
		backButton.setOnClickListener(this);
	}
	/**
	 * 加载服务协议
	 */
	private void loadAgreement(){
		webView.loadUrl("file:///android_asset/protocol.htm");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		// This runs before initViews, so the result is already 1 whether the screen is closed by
		// the title button or by the system back key.
		setResult(1);
		initViews();
		loadAgreement();
	}
	
}
