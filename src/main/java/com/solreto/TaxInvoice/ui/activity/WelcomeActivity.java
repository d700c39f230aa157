/*
 * Acts as the entry screen. On the first run it shows four swipeable guide pages with a row of dot
 * indicators. Once the guide has been marked as shown, it forwards straight to LoginActivity and
 * finishes. The mark is the boolean "STATE" in the private "INSTALL" preferences, set by
 * markGuideShown. clickHome opens an agreement prompt whose three buttons are handled by listener
 * classes built with this activity, and the prompt returns whenever a child screen answers request
 * 1 with result 1.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {
	ArrayList pageViews;// 滑动的页面集合
	private ViewGroup rootView;
	private SharedPreferences preferences;
	private ViewGroup indicatorContainer;
	private ImageView indicatorTemp;
	ImageView[] indicators;// 小圆点图片的集合
	Resources resources;
	private MyApplication app;

	// 协议提示对话框
	private void showAgreementDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// 设置窗口标题
		dialog.setTitle("提示");
		dialog.setMessage(getString(R.string.prompt_content));
		// 设置logo图标
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		// 设置对话框按钮
		dialog.setPositiveButton("我已阅读", new WelcomeLoginDialogListener(this));

		dialog.setNegativeButton("取消", new WelcomeExitDialogListener(this));

		dialog.setNeutralButton("查看协议", new WelcomeAgreementDialogListener(this));

		dialog.show();
	}

	/**
	 * 标识不再显示导航页面
	 */
	final void markGuideShown() {
		// 获取编辑器对象
		SharedPreferences.Editor editor = preferences.edit();
		// Once this is true, onCreate skips the guide on every later launch.
		editor.putBoolean("STATE", true);
		// 提交
		editor.commit();
	}

	/**
	 * 显示协议提示对话框
	 */
	public void clickHome(View v) {
		showAgreementDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 服务协议成功返回
		if (requestCode == 1 && resultCode == 1) {
			// ServiceAgreementActivity always sets result 1, so returning from it, when it was
			// started with request code 1, brings the prompt back for the user to accept or
			// cancel.
			showAgreementDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();// 加入到已打开的Activity列表中
		app.addActivity(this);
		// 获取共享首选项
		preferences = getSharedPreferences("INSTALL", MODE_PRIVATE);
		// 获取标识位
		boolean guideState = preferences.getBoolean("STATE", false);
		// guideState defaults to false, so a fresh install shows the guide.
		if (!guideState) {
			LayoutInflater inflater = getLayoutInflater();
			resources = getResources();
			pageViews = new ArrayList();
			// 导航页面
			pageViews.add(inflater.inflate(R.layout.slide_view, null));
			pageViews.add(inflater.inflate(R.layout.slide_view, null));
			pageViews.add(inflater.inflate(R.layout.slide_view, null));
			pageViews.add(inflater.inflate(R.layout.slide_view, null));
			// 定义小圆点的个数
			indicators = new ImageView[pageViews.size()];
			rootView = (ViewGroup) inflater
					.inflate(R.layout.activity_welcome, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only a left margin of 8 pixels separates consecutive dots.
			layoutParams.setMargins(8, 0, 0, 0);// 4个参数按顺序分别是左上右下
			indicatorContainer = (ViewGroup) rootView
					.findViewById(R.id.viewGroup);

			// 实例化ViewPager
			pager = (ViewPager) rootView.findViewById(R.id.guidePages);

			// 配置小圆点
			for (int i = 0; i < pageViews.size(); i++) {
				indicatorTemp = new ImageView(this);
				// 设置图片的属性
				indicatorTemp.getLayoutParams();
				indicatorTemp.setLayoutParams(layoutParams);
				indicators[i] = indicatorTemp;// 加入到图片集合中
				// The first dot starts focused to match the pager's initial page 0.
				if (i == 0) {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				indicatorContainer.addView(indicators[i]);
			}

			// 显示引导界面
			setContentView(rootView);
			// pageViews and indicators are filled before the adapter and page-change listener,
			// both built with this activity, are attached.
			pager.setAdapter(new WelcomePagerAdapter(this));
			pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		} else {
			Intent mainIntent = new Intent(this, LoginActivity.class);
			startActivity(mainIntent);
			// Finishing removes the welcome screen, so pressing back from login does not return
			// here.
			finish();
		}
	}

	private ViewPager pager;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	@Override
	protected void onDestroy() {
		// 当前Activity中MyActivity移除
		app.removeActivity(this);
		super.onDestroy();
	}

	/*
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back finishes the screen directly; the super call still runs afterwards.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
