/*
 * Shows either the help page or the about page from the app assets in a JavaScript-enabled
 * WebView. The choice comes from the "flag" string extra of the starting intent: "1" selects help
 * and its title, and any other value selects about. The activity adds itself to the application's
 * activity list in onCreate and removes itself in onDestroy. Failures during setup are only
 * logged.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.MyApplication;

/**
 * 系统帮助界面,包括:系统帮助,关于软件
 */
public class SystemHelpActivity extends BaseActivity  {
	private final String tag = this.getClass().getSimpleName();
	protected MyApplication app;
	/**
	 * 所有末尾带view的变量均表示页面组件 返回按钮视图
	 */
	private TextView  backView;
	/**
	 * 标题视图
	 */
	private TextView titleView;
	/**
	 * 显示帮助内容的视图
	 */
	private WebView contentView;
	/**
	 * 绑定事件监听器
	 */
	private void bindListeners(){
		//返回监听
		backView.setOnClickListener(new SystemHelpCloseListener(this));
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_layout);
		try {
			//当前Activity加入MyActivity
			app=(MyApplication) getApplication();
			app.addActivity(this);
			
			backView=(TextView) findViewById(R.id.btn_back);
			titleView=(TextView) findViewById(R.id.tv_common_titlebar_title);
			contentView=(WebView) findViewById(R.id.wv_system_help_content);
			// 启用JavaScript
			final WebSettings settings = contentView.getSettings();
            settings.setJavaScriptEnabled(true);
			// Script in the loaded page can call the holder object under the name "contract". This
			// only works because JavaScript was enabled on the line above.
			contentView.addJavascriptInterface(new SystemHelpActivityHolder(this), "contract");
			//绑定监听器
			bindListeners();
			//判断是帮助页面还是关于页面并加载相应的资源
			String flag=this.getIntent().getStringExtra("flag");
			if(flag.equals("1")){	//帮助
				titleView.setText(getString(R.string.system_help_title));
				contentView.loadUrl("file:///android_asset/help.html");
			}else{	//关于软件
				titleView.setText(getString(R.string.about_software_title));
				contentView.loadUrl("file:///android_asset/about.html");
			}
		} catch(Exception ex) {
			Log.e(tag,ex.getMessage(),ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}
}
