/*
 * Builds the system settings menu. bindViews looks up every button, and bindListeners attaches one
 * listener object per button, each built with this activity, then decides which administrative
 * entries are visible. refreshMessageCount shows in the title bar how many messages are stored for
 * the current operator. Visibility depends on two flags from AppContext's client config: whether
 * the operator is an admin and whether quota control is on. The message badge is recounted on
 * create and again each time the activity restarts, but button visibility is decided only once, at
 * creation.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.service.UpdateDialog;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

/**
 * 系统设置界面
 */
public class SystemSettingActivity extends BaseActivity {
	/**
	 * Set from getApp() in onCreate and used to register and unregister this activity with the
	 * application.
	 */
	protected MyApplication app;
	/**
	 * 标识符,用于打印日志
	 */
	final String tag = this.getClass().getSimpleName();
	/**
	 * 所有末尾带view的变量均表示页面组件
	 */
	private Button titleLeftButton;
	private Button titleRightButton;
	/**
	 * 退出系统按钮
	 */
	private Button exitButton;
	/**
	 * Badge beside the message button in the title bar. refreshMessageCount hides it when there
	 * are no messages and otherwise shows the count.
	 */
	TextView messageCountView;
	/**
	 * 共享首选项
	 */
	SharedPreferences preferences;
	/**
	 * 服务更新管理类
	 */
	UpdateDialog serviceManager;
	/**
	 * 进度条对话框
	 */
	ProgressDialog progressDialog;
	String cachedToken;
	String selectedCarrier;
	/**
	 * Holds the version name read at the very end of onCreate. It stays null if any earlier setup
	 * step throws.
	 */
	String cachedState;
	String accountName;
	String accountCode;
	/**
	 * Handler对象
	 */
	Handler handler = new SystemSettingHandler(this);
	private Button vpdnButton;
	private Button passwordButton;
	private Button bluetoothButton;
	private Button personnelButton;
	private Button numberButton;
	private Button competenceButton;
	private Button monthMoneyAllocationButton;
	private Button exchangeUnitsButton;
	private Button checkNewButton;
	private Button aboutButton;
	private Button helpButton;
	private Button clearCacheButton;
	
	/**
	 * 申请超定额
	 */
	private Button applyChaodingButton;
	/**
	 * 发票红冲
	 */
	private Button invoiceRedButton;
	/**
	 * 超定额不需分配
	 */
	private Button chaodingAllocationButton;

	/**
	 * 超定额退税回退
	 */
	private Button revokeButton;

	/**
	 * 号段分配回退
	 */
	private Button numberRollbackButton;
	/**
	 * 权限分配回退
	 */
	private Button competenceRollbackButton;
	/**
	 * 月限额回退
	 */
	private Button monthMoneyRollbackButton;
	
	/**
	 * 刷新消息个数
	 */
	private void refreshMessageCount() {
		//从DB中中获取当前登入账号的未读消息
		Cursor cursor = helper.queryMessagesByKpy("message", AppContext.getClientConfig().getOperatorCode());
		// A null cursor is treated like an empty result, so the badge is hidden instead of showing
		// 0.
		if (cursor == null || cursor.getCount() == 0) {
			messageCountView.setVisibility(View.GONE);
		} else {
			messageCountView.setVisibility(View.VISIBLE);
			// The row count becomes the badge text; for example, a cursor with 3 rows shows "3".
			messageCountView.setText(cursor.getCount() + "");
		}		
		// The cursor is closed on both branches, including the empty one, so each refresh releases
		// its query.
		if (cursor != null) {
			cursor.close();
		}
	}
	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		//返回按钮监听
		titleLeftButton.setOnClickListener(new SystemSettingCloseListener(this));
		//打开蓝牙设置监听
		bluetoothButton.setOnClickListener(new OpenBluetoothSettingListener(this));
		//系统清除监听
		clearCacheButton.setOnClickListener(new ClearCacheClickListener(this));
		//标题右键消息
		titleRightButton.setOnClickListener(new OpenMessageListener(this));
		//退出系统监听
		exitButton.setOnClickListener(new ExitClickListener(this));
		//VPDN设置监听
		vpdnButton.setOnClickListener(new OpenVpdnSettingListener(this));
		//修改密码监听
		passwordButton.setOnClickListener(new OpenPasswordModifyListener(this));
		//设备维护人员监听
		personnelButton.setOnClickListener(new OpenMaintenancePersonnelListener(this));
		//数量段分配监听
		numberButton.setOnClickListener(new OpenNumberPassageListener(this));
		//权限分配监听
		competenceButton.setOnClickListener(new OpenPermissionsListener(this));
		//月限额分配监听
		monthMoneyAllocationButton.setOnClickListener(new OpenMonthLimitListener(this));
		//号段分配回退
		numberRollbackButton.setOnClickListener(new OpenNumberFallbackListener(this));
		//权限分配回退
		competenceRollbackButton.setOnClickListener(new OpenPermissionRallbackListener(this));
		//月限额回退
		monthMoneyRollbackButton.setOnClickListener(new OpenMonthLimitRallbackListener(this));
		//材料转交监听
		exchangeUnitsButton.setOnClickListener(new OpenExchangeUnitsListener(this));
		//检测更新监听
		checkNewButton.setOnClickListener(new CheckUpdateClickListener(this));
		//关于软件
		aboutButton.setOnClickListener(new OpenSystemHelpFlag2Listener(this));
		//系统帮助
		helpButton.setOnClickListener(new OpenSystemHelpFlag1Listener(this));
		//申请超定额
		applyChaodingButton.setOnClickListener(new OpenOverrateFillTaxListener(this));
		//发票冲红
		invoiceRedButton.setOnClickListener(new OpenInvoiceRedListener(this));
		//超定额不需分配
		chaodingAllocationButton.setOnClickListener(new OpenOverrateDistributionListener(this));

		//超定额退税退回
		revokeButton.setOnClickListener(new OpenOverrateBackSpaceListener(this));

		//进入页面前就把相应的按钮隐藏掉
		//隐藏设备维护人员按钮
		personnelButton.setVisibility(View.GONE);
		//隐藏数量段分配按钮
		numberButton.setVisibility(View.GONE);
		//隐藏权限分配按钮
		competenceButton.setVisibility(View.GONE);
		//月限额分配
		monthMoneyAllocationButton.setVisibility(View.GONE);
		//申请超定额
		applyChaodingButton.setVisibility(View.GONE);
		//超定额不需分配
		chaodingAllocationButton.setVisibility(View.GONE);
		//号段分配回退
		numberRollbackButton.setVisibility(View.GONE);
		//权限分配回退
		competenceRollbackButton.setVisibility(View.GONE);
		//月限额回退
		monthMoneyRollbackButton.setVisibility(View.GONE);
		//超定额退税退回
		revokeButton.setVisibility(View.GONE);
		//发票冲红
		invoiceRedButton.setVisibility(View.GONE);
			
		//判断是否主管.如果是则维护人员按钮和权限分配按钮显示出来,否则不显示
		if(AppContext.getClientConfig().isAdmin()){	//主管
			//显示设备维护人员按钮
			personnelButton.setVisibility(View.VISIBLE);
			//显示数量段分配按钮
			numberButton.setVisibility(View.VISIBLE);
			//显示权限分配按钮
			competenceButton.setVisibility(View.VISIBLE);
			//判断开票员销售点是否有主管权限
			if(AppContext.getClientConfig().isQuotaControlled() == true){  //有权限
				//月限额分配
				monthMoneyAllocationButton.setVisibility(View.VISIBLE);
				//申请超定额
				applyChaodingButton.setVisibility(View.VISIBLE);
			}else{
				/**
				 * 发票冲红
				 */
				invoiceRedButton.setVisibility(View.VISIBLE);
				
			}
		}else{
			//否则
			//号段分配回退
			numberRollbackButton.setVisibility(View.VISIBLE);
			//权限分配回退
			competenceRollbackButton.setVisibility(View.VISIBLE);
			//判断开票员销售点是否有主管权限---如果是才显示月限额回退
			if(AppContext.getClientConfig().isQuotaControlled() == true){  //有权限
				//月限额回退
				monthMoneyRollbackButton.setVisibility(View.VISIBLE);
			}else{
				//发票冲红
				invoiceRedButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 初始化系统设置界面组件
	 */
	private void bindViews() {
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
		exitButton = (Button) findViewById(R.id.btn_system_setting_exit);
		messageCountView = (TextView) findViewById(R.id.tv_title_msg_count);
		// The badge is made visible here; refreshMessageCount, called later in onCreate, hides it
		// again when there are no messages.
		messageCountView.setVisibility(View.VISIBLE);
		
		TextView titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleRightButton.setText(getString(R.string.message));
		titleView.setText(getString(R.string.system_setting_title));
		
		vpdnButton = (Button) findViewById(R.id.btn_system_setting_vpdn);
		passwordButton = (Button) findViewById(R.id.btn_system_setting_password);
		bluetoothButton = (Button) findViewById(R.id.btn_system_setting_bluetooth);
		personnelButton = (Button) findViewById(R.id.btn_system_setting_personnel);
		competenceButton = (Button) findViewById(R.id.btn_system_setting_competence);
		exchangeUnitsButton = (Button) findViewById(R.id.btn_system_setting_exchange_units);
		checkNewButton = (Button) findViewById(R.id.btn_system_setting_check_new);
		aboutButton = (Button) findViewById(R.id.btn_system_setting_about);
		helpButton = (Button) findViewById(R.id.btn_system_setting_help);
		clearCacheButton = (Button) findViewById(R.id.btn_system_setting_clear_cache);
		//数量段分配按钮
		numberButton = (Button) findViewById(R.id.btn_system_setting_number);
		//申请超定额按钮
		applyChaodingButton = (Button) findViewById(R.id.btn_system_setting_shenqingchaodinge);
		//发票冲红按钮
		invoiceRedButton = (Button) findViewById(R.id.btn_system_setting_invoiceRed);
		//超定额不需分配按钮
		chaodingAllocationButton = (Button)findViewById(R.id.btn_system_setting_chaodingebushuifenpei);
		//月限额分配按钮
		monthMoneyAllocationButton = (Button) findViewById(R.id.btn_system_setting_month_money_allocation);

		//号段分配回退按钮
		numberRollbackButton = (Button) findViewById(R.id.btn_system_setting_number_rallback);
		//权限分配回退按钮
		competenceRollbackButton = (Button) findViewById(R.id.btn_system_setting_competence_rallback);
		//月限额回退按钮
		monthMoneyRollbackButton = (Button) findViewById(R.id.btn_system_setting_month_money_rallback);
		//超定额退税回退按钮
		revokeButton = (Button) findViewById(R.id.btn_system_setting_chaodingebushuihuitui);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, since a window feature cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_layout);
		
		try {
			//获取共享首选项
			preferences = getUserPrefs();
			//当前Activity加入MyActivity
			app = super.getApp();
			// Paired with removeActivity in onDestroy, so the application's activity list holds
			// this screen only while it exists.
			app.addActivity(this);
			//初始化服务升级管理对象
			serviceManager = new UpdateDialog(this);
			//初始化组件
			this.bindViews();
			// Eleven administrative buttons start hidden. An admin then sees personnel, number
			// allocation and permission allocation, plus either monthly allocation and over-quota
			// application (quota controlled) or invoice reversal (not quota controlled). A
			// non-admin sees number rollback and permission rollback, plus either monthly rollback
			// or invoice reversal. The over-quota no-allocation button and the refund rollback
			// button stay hidden in every case.
			bindListeners();
			//刷新消息条数
			refreshMessageCount();
			// Runs last, so an earlier failure leaves cachedState null.
			cachedState = getVersionName();
		}catch (Exception ex){
			Log.e(tag, ex.getMessage(), ex);
			// Any setup failure is logged, then reported to the user in an exception dialog. The
			// screen stays open with only the steps that ran before the failure.
			DialogUtils.showExceptionDialog(this,"102101","系统设置界面初始化出错",ex);
		}
	}

	@Override
	protected void onRestart() {
		// Recounts on every restart, so the badge reflects messages that changed while another
		// screen was in front.
		refreshMessageCount();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		app.removeActivity(this);
	}
	
	public static int defaultState = 1;
	
}
