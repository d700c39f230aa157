/*
 * Lets the user view and edit VPDN settings (type, service provider, user name and password) kept
 * in the user preferences. onCreate builds a focusable PopupWindow from a selection-menu layout
 * and fills two lists of single-key maps from string-array resources. Each list is wrapped in a
 * SimpleAdapter for the menu item layout, for the dropdown listeners attached to the type and
 * address labels. Saved values are then loaded into the form. If the stored type equals the first
 * entry of the type array, the provider, user name and password fields are disabled. saveVpdnInfo
 * writes the four values back under the same keys loadVpdnInfo reads.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.VpdnInfo;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * VPDN设置界面:设置并在本地保存vpdn信息
 */

public class VpdnSettingActivity extends BaseActivity {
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
	 * 选择菜单视图---该视图由vpdn_setting_selection_menu_layout布局解析而来。
	 */
	private View menuView;
	/**
	 * 浮动选项菜单组建
	 */
	PopupWindow selectionMenu;
	/**
	 * 选择菜单列表
	 */
	ListView typeListView,serviceListView;
	/**
	 * 类型列表和服务商列表适配器
	 */
	SimpleAdapter typeAdapter,serviceAdapter;
	/** 类型列表数据,服务商列表数据**/
	ArrayList typeData,serviceData;
	/**
	 * 标签类型和地址标签
	 */
	TextView typeView,addressView;
	/**
	 * VPDN配置界面组件---用户名，用户密码
	 */
	EditText usernameField,passwordField;
	/**
	 * VPDN设备参数类型
	 */
	private VpdnInfo vpdnInfo;
	/**
	 * 确定按钮
	 */
	private Button determineButton;
	/**
	 * 默认Vpdn类型
	 */
	String defaultType;
	/**
	 * 日志标识---类的简单名称
	 */
	final String tag = VpdnSettingActivity.class.getSimpleName();
	
	
	/**
	 * 初始化组件
	 */
	private void initViews(){
		// The first entry of the type array is the default type; onCreate compares the stored type
		// with it to decide whether to lock the other fields.
		defaultType = getResources().getStringArray(R.array.vpdn_type_title_list)[0];
		backView = (Button) findViewById(R.id.btn_title_left);
		rightView = (Button) findViewById(R.id.btn_title_right);
		messageCountView = (TextView) findViewById(R.id.tv_title_msg_count);
		//设置标题栏标题
		TextView titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleView.setText(getString(R.string.vpdn_setting_title));
		rightView.setText(getString(R.string.message));
		messageCountView.setVisibility(View.VISIBLE);
		//获取选择框组件
		typeListView = (ListView)menuView.findViewById(R.id.lv_vpdn_setting_selection_menu);
		serviceListView = (ListView)menuView.findViewById(R.id.lv_vpdn_setting_selection_menu);
		
		//获取相应文本输入框及下拉列表组件
		usernameField = (EditText) findViewById(R.id.et_vpdn_setting_username);
		passwordField = (EditText) findViewById(R.id.et_vpdn_setting_password);
		typeView = (TextView) findViewById(R.id.tv_vpdn_setting_type);
		addressView = (TextView) findViewById(R.id.tv_vpdn_setting_address);
		determineButton = (Button) findViewById(R.id.btn_vpdn_setting_determine);
	}

	/**
	 * 保存vpdn信息到共享首选项
	 */
	final boolean saveVpdnInfo(String state,String server,String userName,String userPwd){
		SharedPreferences.Editor editor = getUserPrefsEditor();
		editor.putString("vpdn_state", state);
		editor.putString("vpdn_server", server);
		editor.putString("vpdn_userName", userName);
		editor.putString("vpdn_userPwd", userPwd);
		// All four values go through one editor and are written synchronously by commit. Its
		// boolean tells the caller whether the write reached storage.
		return editor.commit();
	}
	
	/**
	 * 绑定事件监听器
	 */
	private void bindListeners(){
		//文本输入框的下拉按钮监听器
		typeView.setOnClickListener(new VpdnTypeDropdownClickListener(this));
		addressView.setOnClickListener(new VpdnServiceDropdownClickListener(this));
		//返回按钮监听器
		backView.setOnClickListener(new VpdnFinishClickListener(this));
		//编辑界面右键消息按钮监听器
		rightView.setOnClickListener(new VpdnMessageClickListener(this));
		//确定按钮监听器
		determineButton.setOnClickListener(new VpdnSaveClickListener(this));
	}

	/**
	 * 加载vpdn类型信息
	 */
	private void loadTypeData(){
		try {
			String[] typeTitle = getResources().getStringArray(R.array.vpdn_type_title_list);
			Map<String,String> map;
			// Each array entry becomes its own map under the single key "typeName", the key the
			// type adapter binds to its item text; a three-entry array adds three maps. typeData
			// must already exist, and onCreate creates it first.
			for(int i=0;i<typeTitle.length;i++){
				map = new HashMap<String, String>();
				map.put("typeName", typeTitle[i]);
				typeData.add(map);
			}
		} catch (Exception ex) {
			Log.e(tag,ex.getMessage(),ex);
			DialogUtils.showExceptionDialog(this, "10043", "获取VPDN类型信息出错",ex);
		}
		
	}

	/**
	 * 加载vpdn运营商信息
	 */
	private void loadServiceData(){
		try {
			String[] serviceName = getResources().getStringArray(R.array.vpdn_service_name_list);
			Map<String,String> map;
			// Same shape as the type list, but keyed "serviceName" to match the service adapter.
			for(int i=0;i<serviceName.length;i++){
				map = new HashMap<String, String>();
				map.put("serviceName", serviceName[i]);
				serviceData.add(map);
			}
		} catch (Exception ex) {
			Log.e(tag,ex.getMessage(),ex);
			DialogUtils.showExceptionDialog(this, "10042", "获取VPDN运营商信息出错",ex);
		}
	}
	
	/**
	 * 加载vpdn设备参数信息
	 */
	private void loadVpdnInfo(){
		try {
			vpdnInfo = new VpdnInfo();
			SharedPreferences preferences = getUserPrefs();
			// Missing preferences default to empty strings, so a first run shows empty fields
			// rather than nulls.
			vpdnInfo.setState(preferences.getString("vpdn_state", ""));
			vpdnInfo.setServer(preferences.getString("vpdn_server", ""));
			vpdnInfo.setUserName(preferences.getString("vpdn_userName", ""));
			vpdnInfo.setUserPwd(preferences.getString("vpdn_userPwd", ""));
			
		} catch (Exception ex) {
			Log.e(tag,ex.getMessage(),ex);
			DialogUtils.showExceptionDialog(this, "10041", "获取VPDN信息出错",ex);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vpdn_setting_layout);
		try {
			//当前Activity加入MyActivity
			app=(MyApplication) getApplication();
			app.addActivity(this);
			//初始化Vpdn类型和服务商集合		
			typeData = new ArrayList();
			serviceData = new ArrayList();
			//初始化浮动选项视图（菜单界面）
			menuView = (View) this.getLayoutInflater().inflate(R.layout.vpdn_setting_selection_menu_layout, null, true);
			// Created focusable and sized to its content; initViews later reads the list views out
			// of menuView.
			selectionMenu = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
			//设置背景
			selectionMenu.setBackgroundDrawable(new ColorDrawable(0));
			//响应键盘
			selectionMenu.setFocusable(true);
			//初始化组件
			initViews();
			//绑定事件监听器
			bindListeners();
			//加载Vpdn类型和服务商数据
			loadTypeData();
			loadServiceData();
			//从DB中中获取当前登入账号的未读消息
			Cursor cursor=helper.queryMessagesByKpy("message",AppContext.getClientConfig().getOperatorCode());
			// A null or empty cursor hides the badge; otherwise the row count is shown.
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
			//初始化Vpdn类型和服务商数据适配器
			typeAdapter = new SimpleAdapter(this, typeData, R.layout.vpdn_setting_selection_menu_item_layout, new String[] { "typeName" },
			new int[] { R.id.tv_vpdn_setting_selection_menu_item});
			// Each adapter binds the one key of its maps to the menu item's text view.
			serviceAdapter = new SimpleAdapter(this, serviceData, R.layout.vpdn_setting_selection_menu_item_layout, new String[] { "serviceName" },
					new int[] { R.id.tv_vpdn_setting_selection_menu_item});
			//设置用量类型可编辑
			typeView.setFocusableInTouchMode(true);
			//加载表单数据
			loadVpdnInfo();
			// vpdnInfo is null here only when constructing it threw inside loadVpdnInfo.
			if(vpdnInfo != null){
				typeView.setText(vpdnInfo.getState());
				addressView.setText(vpdnInfo.getServer());
				usernameField.setText(vpdnInfo.getUserName());
				passwordField.setText(vpdnInfo.getUserPwd());
			}
			
			//如果是默认类型,则运营商、账号、密码将不可编辑
			if(typeView.getText().toString().equals(defaultType)){
				// Locking happens only here, at creation; nothing in this class re-enables these
				// fields later.
				addressView.setEnabled(false);
				usernameField.setEnabled(false);
				passwordField.setEnabled(false);
			}
		} catch (Exception ex) {
			Log.e(tag,ex.getMessage(),ex);
			// Any setup failure is logged and shown in an exception dialog, and the remaining
			// steps, such as filling the form, are skipped.
			DialogUtils.showExceptionDialog(this, "10040", "界面初始化出错",ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//当前Activity中MyActivity移除
		app.removeActivity(this);
	}
	
}
