/*
 * Drives the screen where an invoice is filled in, saved to the local database and printed over
 * Bluetooth. onCreate fills the dropdown lists from records held in AppContext, restores the last
 * chosen invoice code and industry from preferences, and proposes the next free invoice number.
 * Listener classes wired in bindListeners are each given this activity. saveInvoice writes the
 * invoice and its items, queues it for upload when offline, and advances the stored last-used
 * number and quota through updateCodeRange. It then prints and signals the handler. State is
 * shared through the fields and through static AppContext and AppState values.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.BackupDbOpener;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.print.BasePrintActivity;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.service.UploadInvoiceService;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.DictionaryLookup;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.ContactRecord;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;
import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写发票的界面
 */
public class InvoiceIssuingActivity extends  BasePrintActivity {

	/**
	 * The invoice being issued. saveInvoice, updateCodeRange and printInvoice all read it, so it
	 * has to be set before saveInvoice runs. As the column mapping in saveInvoice shows, getName
	 * carries the invoice code and getCode carries the invoice number.
	 */
	ReportRow invoice;
	/**
	 * Item rows of the invoice. checkLimit, saveInvoice and printInvoice cast each element to
	 * SummaryRow.
	 */
	List invoiceItems;
	ArrayList<Map<String,String>> invoiceCodes;//存放发票代码
	ArrayList<Map<String,String>> industries;//存放行业分类
	ArrayList<Map<String,String>> pinmuMaps;//用于存放开票明细
	ArrayList<Map<String,String>> wldwMaps;//用于存放往来单位
	IssuingItemAdapter pinmuAdapter;//品目信息适配器
	ProgressDialog progressDialog;
	CommonDialog autocompleteDialog;
	PopupWindow popupWindow;

	ListView popupList;
	ListView popupList2;
	private ListView pinmuList;
	private TextView addPinmuText;
	TextView messageCountText;
	EditText invoiceCodeEdit;
	EditText payerEdit;
	EditText industryEdit;
	EditText invoiceNumberEdit;
	EditText searchEdit;
	private Button leftTitleButton;
	private Button rightTitleButton;
	private TextView titleText;
	private ImageView qrImage;
	private Button saveButton;
	private ListView wldwList;
	private View popView;

	SimpleAdapter industryAdapter;
	SimpleAdapter invoiceCodeAdapter;
	SimpleAdapter wldwAdapter;
	/**
	 * Result of checkLimit. An empty string means the amount passed; otherwise it holds the text
	 * to show the user.
	 */
	String errorMessage = "";

	protected MyApplication app;
	/**
	 * Request code for the item entry screen; onActivityResult reads the five item fields back
	 * under this code.
	 */
	private final int pinmuRequestCode = 11;
	SharedPreferences preferences;
	String invoiceCodeKey = "zjsyh_fpdm";//发票代码存放preferences的key
	String industryKey = "zjsyh_hymc";//行业描述存放preferences的key
	/**
	 * Receives message 2 after a save-and-print run, and message 3 carrying a notice text when an
	 * error is reported.
	 */
	Handler handler = new IssuingResultHandler(this);


	/**
	 * The order of calls matters. initViews creates the views, lists and adapters that
	 * refreshMessageCount, loadDefaults and bindListeners use, so calling those earlier would
	 * throw. Any exception, including one from missing industry or account records, ends in the
	 * relogin dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_iuusinginvoice);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			preferences = getUserPrefs();
			app = (MyApplication) this.getApplication();
			app.addActivity(this);
			// 网络不可用时离线开具，发票由上传服务稍后补传
			AppState.isOffline = !isNetworkAvailable(this);
			initViews();// 初始化控件
			refreshMessageCount();
			loadDefaults();
			bindListeners();//添加按钮点击事件
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101000", "【分类行业】没有核定或者数据未同步！", e.getMessage());
		}
	}

	/**
	 * 重写onRestart函数
	 */
	@Override
	protected void onRestart() {
		refreshMessageCount();
		super.onRestart();
	}

	/**
	 * 重写onActivityResult函数
	 */
	@SuppressWarnings("unchecked")
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 carries a scan result. The payer name is taken from it by
			// parseMeCardName, and a parse failure only shows a toast.
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					try {
						Bundle bundle = data.getExtras();
						String scanResult = bundle.getString("result");
						Log.i("TAG", scanResult);
						String name = AppUtils.parseMeCardName(scanResult);
						Log.i("++++TAG", "-------" + name);
						payerEdit.setText(name);
					} catch (Exception ex) {
						showToast("数据解析有误", Toast.LENGTH_LONG, 0);
					}
				}
			}else if(requestCode ==pinmuRequestCode){
				if (resultCode == RESULT_OK) {
					// Builds one row of pinmuMaps from the item fields sent back by the item
					// screen. A fresh adapter is then set, and the list height is recalculated
					// from its children so that every row is shown.
					Map<String, String> pinmuMap = new HashMap<String, String>();
					pinmuMap.put("pinmu_name", data.getExtras().getString("pinmu_name"));
					pinmuMap.put("pinmu_money", data.getExtras().getString("pinmu_money"));
					pinmuMap.put("pinmu_price", data.getExtras().getString("pinmu_price"));
					pinmuMap.put("pinmu_num", data.getExtras().getString("pinmu_num"));
					pinmuMap.put("pinmu_zmbm", data.getExtras().getString("pinmu_zmbm"));
					pinmuMaps.add(pinmuMap);
					pinmuAdapter = new IssuingItemAdapter(InvoiceIssuingActivity.this);
					pinmuList.setAdapter( pinmuAdapter);
					
					AppUtils.setListViewHeightByChildren(pinmuList);					
				}
			}else if(requestCode == 2){
				// Code 2 is the Bluetooth enable request sent from onStart; refusing it closes the
				// screen.
				if(resultCode != RESULT_OK){
					finish();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * This method checks whether an invoice is unused and
	 * lies within one of the code ranges
	 * 
	 * @param typeCode Type code
	 * @param numberValue Value of the invoice number
	 * @return 	1 if the invoice is not used and lies within a code range
	 * 			0 if invoice is already used
	 * 			-1 if it lies within no code range or an error occurs
	 */
	final  int checkCodeRange(String typeCode , String numberValue){
		AccountRecord[] records;
		try {
			if( !isInvoiceUsed(typeCode , numberValue ) ){
				records = AppContext.getAccountRecords();
				for(AccountRecord r : records){
					// Numbers are compared as int values, so leading zeros do not matter. With
					// region "00000100", city "00000200" and number "00000150", the check is 100
					// <= 150 <= 200 and 1 is returned. A value outside int range throws, and the
					// catch returns -1.
					if(r.getType().equals(typeCode) 
							&& Integer.parseInt(r.getRegion()) <= Integer.parseInt(numberValue) 
							&& Integer.parseInt(numberValue) <= Integer.parseInt(r.getCity())){
						return 1;// found		
					}
				}
				return -1;// not found correct invoice range
			}else{
				return 0; // invoice is already used
			}
		} catch (Exception e) {           		
			DialogUtils.showExceptionDialogWithRelogin(this, "101009", "离线开具验证号段失败", e.getMessage());
			return -1;// error occured with the db
		}    		
	}

	/**
	 * 
	 * 设置发票代码对应的发票号码
	 * Sets invoice number by setting the invoice code.
	 * @param index
	 */
	void fillInvoiceCode(int index) {
		try {
			// Reads the code string from the dropdown row at index. An index out of range or a
			// missing key ends in the error dialog.
			String fpdm = ( (Map)invoiceCodes.get(index)).get("fpdm").toString();
			fillInvoiceNumber(fpdm);
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101004", "绑定发票号码默认值出错", e.getMessage());
		}
	}

	/**
	 * 
	 * 在本地库中搜索往来单位并填入列表
	 * @param keywoard
	 */
	void searchWldw(String keywoard){
		try {
			// Matches the current taxpayer's companies with cFlag 1 whose cnName or cnSpell
			// contains the keyword anywhere, ordered by _id.
			Cursor cursor =helper.queryRows(DbConstants.companyTable, "djxh = ? and cFlag = 1 and (cnName like ? or cnSpell like ?)",new String[]{AppContext.getClientConfig().getDjxh(),"%"+new String(keywoard.getBytes(),"UTF-8")+"%","%"+new String(keywoard.getBytes(),"UTF-8")+"%"}, "_id", null);
			wldwMaps.clear();
			if (cursor != null && cursor.getCount()>0)
			{ 
				if (cursor != null && cursor.getCount() > 0) {
					wldwMaps.clear();
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						Map<String,String> wldwMap = new HashMap<String,String>();
						wldwMap.put("WLDW_NAME", cursor.getString(cursor.getColumnIndex("cnName")));
						cursor.moveToNext();
						wldwMaps.add(wldwMap);
					}
				}
			} else {
				// With no match, a single row holding the not-found text is shown instead of an
				// empty list.
				Map<String,String> wldwMap = new HashMap<String,String>();
				wldwMap.put("WLDW_NAME", getString(R.string.not_found));
				wldwMaps.add(wldwMap);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (UnsupportedEncodingException e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101005", "根据用户输入绑定往来单位出错", e.getMessage());
		}
	}

	/**
	 * 
	 * 根据参数中的开票行业代码查询开票的品目限额
	 * @param summaryRows - The pinmu entries of the invoice
	 * @param invoiceAmount - Total amount of the invoice
	 * @param pinmuCode - Invoice kind code to check the limits for
	 */
	void checkLimit(List summaryRows , String invoiceAmount , String pinmuCode) {
		// 清除上一张发票的校验结果
		errorMessage = "";
		try {
			// Monthly quota check, run only for quota-controlled clients. For each item it looks
			// for the code record with the given kind code and the item's getFourth code, and the
			// item amount must not exceed getType plus getStatus. Example: getType "1000",
			// getStatus "200" and an item amount of "1300" give 1300 > 1200, so the message is set
			// and checking stops. getType is the value that updateCodeRange lowers after each
			// invoice.
			if(AppContext.getClientConfig().isQuotaControlled()){
				for(SummaryRow row : (List<SummaryRow>) summaryRows){
					for(CodeRecord r : AppContext.getCodeRecords()){	
						String price = row.getDebit();
						Log.i("TAB", "品目金额----->"+price);
						Log.i("TAB", "开票金额----->"+Float.parseFloat(r.getType()));
						Log.i("TAB", "超定额金额------>"+Float.parseFloat(r.getStatus()));
						if(r.getCode().equals(pinmuCode) && r.getName().equals(row.getFourth()) 
								&& Float.parseFloat(price) > (Float.parseFloat(r.getType()) + Float.parseFloat(r.getStatus()))){
							errorMessage = "子目代码为：" + r.getName()+ "，开具的金额" + invoiceAmount + "大于了当月【限开金额】与【超定额】之和" + r.getType() + r.getStatus();
							return;
						}
					}
				}
			}
			// Per-invoice limit: the permission whose name equals the kind code caps the whole
			// invoice amount at its getEmail value. Holding no permissions at all is itself an
			// error, so issuing is blocked.
			if(AppContext.getCachePermissions().length > 0){
				for(ContactRecord r : AppContext.getCachePermissions()){
					if(r.getName().equals(pinmuCode) && Float.parseFloat(invoiceAmount) > Float.parseFloat(r.getEmail())){
						errorMessage = "开票金额大于【单张限开金额】！\n请减少发票开具的金额！";
						return;
					}
				}
			}else{
				errorMessage = "没有找到您【单张限开金额】的权限！\n请联系系统管理员或者专管员解决！";
				return;
			}
		} catch (Exception e) {
			// A parse failure shows a dialog and leaves errorMessage empty, as it was set at the
			// start.
			DialogUtils.showExceptionDialogWithRelogin(this, "10017", "离线开具验证权限信息失败", e.getMessage());
		}
	}

	/**
	 * 
	 * 弹出往来单位选择框,初始化绑定EditText,增加listeners
	 */
	void showAutocomplete(String payerString){
		try {
			// The recent-company list is loaded first, so the dialog opens showing up to 30
			// companies rather than search results.
			loadRecentWldw();
			autocompleteDialog = new CommonDialog(this);
			View autocompleteView = this.getLayoutInflater().inflate(R.layout.activity_autocomplete, null);
			searchEdit = (EditText) autocompleteView.findViewById(R.id.et_input_text);
			wldwList = (ListView) autocompleteView.findViewById(R.id.lv_wldw);
			wldwList.setAdapter(wldwAdapter);
			wldwAdapter.notifyDataSetChanged();
			searchEdit.setText(payerString);

			// The watcher is attached after setText, so prefilling the search box with the payer
			// text does not start a search.
			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
			wldwList.setOnItemClickListener( new IssuingCompanyItemClickListener(this));
			
			autocompleteDialog.setCustomView(autocompleteView);
			autocompleteDialog.setCancelButton(getString(R.string.cancel));
			autocompleteDialog.setOkButton(getString(R.string.sure), new IssuingCompanyConfirmListener(this));
			autocompleteDialog.show();	
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101006", "创建往来单位弹出层出错", e.getMessage());
		}
	}

	/**
	 * This method checks whether an invoice is already used or
	 * not by checking the invoice table
	 * @param typeCode Type code
	 * @param numberValue Value of the invoice number
	 * @return false if not used
	 * @return true if already used
	 */
	private boolean isInvoiceUsed(String typeCode,String numberValue){
		String where = "tk_daima=? and tk_haoma=?";
		String[] whereArgs = new String[]{typeCode,numberValue};
		Cursor cursor = helper.queryRows(DbConstants.invoiceTable, where, whereArgs, null, null);
		try {
			// Any row with this code and number counts as used. The finally block closes the
			// cursor on both return paths.
			if (cursor != null && cursor.getCount() >0){
				return true;
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * This method takes the last stored invoice number and sets the next unused number
	 * of the code range of the given invoice code in the edit box
	 * @param invoiceCode
	 */
	final void fillInvoiceNumber(String invoiceCode){
		AccountRecord[] records;
		try {
			invoiceNumberEdit.setText("");//设为空
			
			// getZjsyh returns the last number issued by this user, which updateCodeRange writes
			// after each saved invoice. A missing or non-numeric value throws and leaves the field
			// empty.
			String cdata = helper.getZjsyh(AppContext.getClientConfig().getUserCode());
			Long invoiceNumber = Long.parseLong(cdata);
			records = AppContext.getAccountRecords();
			for (int i = 0; i < records.length; i++) {
				// Only a range that contains the last number and is not yet exhausted is used.
				// Candidates run from last + 1 up to and including the range end. Example: with
				// last 105, end 110 and 106 already in the invoice table, 107 is shown. If every
				// candidate is used, or the last number equals the end, the field stays empty.
				if(records[i].getType().equals(invoiceCode) && Long.parseLong(records[i].getRegion()) <= invoiceNumber && invoiceNumber < Long.parseLong(records[i].getCity())){
					for (long j = invoiceNumber; j < Long.parseLong(records[i].getCity()); j++) {
						invoiceNumber += 1;
						if(!isInvoiceUsed(records[i].getType(), AppUtils.padNumber(invoiceNumber))){
							invoiceNumberEdit.setText(AppUtils.padNumber(invoiceNumber));
							return;
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新标题栏上的消息数
	 */
	private void refreshMessageCount() {
		try {
			// The badge shows how many stored rows of type message exist for the current account,
			// and is hidden when there are none.
			Cursor cursor = helper.queryMessagesByKpy("message", AppContext.getClientConfig().getAccount());
			if (cursor != null && cursor.getCount() != 0) {
				messageCountText.setVisibility(View.VISIBLE);
				messageCountText.setText(String.valueOf(cursor.getCount()));
			} else {
				messageCountText.setVisibility(View.GONE);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101001", "获取消息失败", e.getMessage());
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		try {
			messageCountText = (TextView) findViewById(R.id.tv_title_msg_count);

			LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
			popView = inflater.inflate(R.layout.common_pop_window,  
					null, true);
			
			popupWindow = new PopupWindow(popView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(true);		
			popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);

			popupList = (ListView)popView.findViewById(R.id.lv_pop_window);
			popupList2 = (ListView)popView.findViewById(R.id.lv_pop_window);
			pinmuList = (ListView)findViewById(R.id.lv_pinmu);
			
			invoiceCodeEdit = (EditText) findViewById(R.id.et_invoice_code);// 发票代码
			payerEdit = (EditText) findViewById(R.id.quickmark_payer);// 付款方,二维码
			industryEdit = (EditText)findViewById(R.id.et_kindof_industry);// 行业分类
			invoiceNumberEdit = (EditText) findViewById(R.id.et_invoice_number);// 发票号码
			addPinmuText = (TextView) findViewById(R.id.add_pinmu);
			
			leftTitleButton = (Button) this.findViewById(R.id.btn_title_left);
			rightTitleButton = (Button) this.findViewById(R.id.btn_title_right);
			titleText = (TextView) this.findViewById(R.id.tv_common_titlebar_title);
			titleText.setText(R.string.fillinvoice);
			rightTitleButton.setText(R.string.message);
			qrImage = (ImageView) this.findViewById(R.id.erweima);
			saveButton = (Button) this.findViewById(R.id.button_save);
			industries = new ArrayList();
			invoiceCodes = new ArrayList();
			wldwMaps = new ArrayList();
			pinmuMaps = new ArrayList();
			// These adapters keep references to the lists created just above. Those lists must
			// therefore be refilled in place, as loadRecentWldw, searchWldw and loadDefaults do,
			// and not reassigned, or the adapters would keep showing the old lists.
			industryAdapter = new SimpleAdapter(
					this,
					industries,
					R.layout.list_item_only_text,
					new String[]{"hymc"},
					new int[]{R.id.txtContent});
			invoiceCodeAdapter = new SimpleAdapter(this, invoiceCodes, R.layout.list_item_only_text,
					new String[] { "fpdm" }, new int[] { R.id.txtContent });
			wldwAdapter = new SimpleAdapter(this, wldwMaps, R.layout.list_item_only_text,
					new String[] { "WLDW_NAME" }, new int[] { R.id.txtContent });
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101002", "页面控件初始化失败", e.getMessage());
		}
	}

	/**
	 * 添加所有的点击事件
	 */
	private void bindListeners() {

		// Has to run after initViews, which creates every view used here. A failure here has no
		// local catch and is handled by the catch in onCreate.
		rightTitleButton.setOnClickListener(new IssuingMessageClickListener(this));//右侧消息通知

		invoiceCodeEdit.setOnClickListener(new IssuingCodeDropdownListener(this));

		industryEdit.setOnClickListener(new IssuingNumberDropdownListener(this));//行业分类

		addPinmuText.setOnClickListener(new IssuingAddItemClickListener(this));//新增品目

		leftTitleButton.setOnClickListener(new IssuingBackClickListener(this));//返回

		saveButton.setOnClickListener(new IssuingSubmitClickListener(this));// 保存发票信息

		qrImage.setOnClickListener(new IssuingScanClickListener(this));// 扫描二维码，获取付款方

		pinmuList.setOnItemClickListener(new IssuingEmptyItemClickListener(this));

		payerEdit.setOnClickListener(new IssuingSearchClickListener(this));
		
	}

	/**
	 * Loads up to 30 companies to be shown in the autocomplete list
	 */
	private void loadRecentWldw(){
		try {

			wldwMaps.clear();
			// The limit string "0,30" means offset 0 and at most 30 rows; no ordering is given.
			Cursor cursor =helper.queryRows(DbConstants.companyTable, "djxh =?  and cFlag = 1",new String[]{AppContext.getClientConfig().getDjxh()}, null, "0,30");

			if (cursor != null && cursor.getCount()>0)
			{//从本地往来单位数据表中获取往来单位数据
				cursor.moveToFirst();
				while (!cursor.isAfterLast() )
				{				
					Map<String,String> wldwMap = new HashMap<String,String>();
					wldwMap.put("WLDW_NAME", cursor.getString(cursor.getColumnIndex("cnName")));


					wldwMaps.add(wldwMap);
					cursor.moveToNext();
				}
			} 
			else {
				// An empty result adds a single no-data row, so the dialog list is never blank.
				Map<String,String> wldwMap = new HashMap<String,String>();
				wldwMap.put("WLDW_NAME", getString(R.string.not_have_data));
				wldwMaps.add(wldwMap);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101003", "初始化往来单位错误", e.getMessage());
		}
	}

	/**
	 * Loads default values for some fields
	 */
	private void loadDefaults(){
		try {
			NoteRecord[] notes = AppContext.getNoteRecords();
			if(notes != null && notes.length>0){				
				for (int i = 0; i < notes.length; i++) {
					// Keeps only industries for the current invoice kind. HashMap equality
					// compares entries, so contains drops duplicate names.
					if(notes[i].getType().equals(AppContext.invoiceKind)){//按当前发票种类筛选对应的行业信息
						Map<String,String> industryMap = new HashMap<String,String>();
						industryMap.put("hymc", notes[i].getNote() + "");
						if (!industries.contains(industryMap)) {
							industries.add(industryMap);
						}
					}
				}
			}
			
			//动态获取发票代码及号段
			AccountRecord[] records = AppContext.getAccountRecords(); 
			if(records != null && records.length >0 ){
				invoiceCodes.clear();
				for (int i = 0; i < records.length; i++) {
					// Invoice codes come from account records whose name equals the current kind.
					// A code that has several number ranges appears only once after the duplicate
					// check.
					if(records[i].getName().equals(AppContext.invoiceKind)){//根据发票种类把发票代码筛选出来
						Map<String,String> invoiceMap = new HashMap<String,String>();
						invoiceMap.put("fpdm", records[i].getType() + "");
						if (!invoiceCodes.contains(invoiceMap)) {
							invoiceCodes.add(invoiceMap);
						}
					}
				}
			}
			
			// set industry
			Boolean f_industry = true;					
			if(industries != null&&industries.size()>0){
				try {
					preferences.edit();
					// The industry saved under industryKey is reselected if it is still offered;
					// otherwise the first one is shown.
					String hymc = preferences.getString(industryKey, "");
					for(int i=0;i<industries.size();i++){
						if(((Map)industries.get(i)).get("hymc").equals(hymc)){
							industryEdit.setText(hymc);
							f_industry = false;
							break;
						}
					}					
					if(f_industry){
						industryEdit.setText("" +((Map)industries.get(0)).get("hymc"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// load invoice codes
			Boolean f_invoicecode = true;
			if(invoiceCodes != null&&invoiceCodes.size()>0){
				preferences.edit();
				// The saved invoice code is likewise reselected, or the first code is used, and
				// fillInvoiceCode then proposes the next free number for it. When there are no
				// codes for this kind, the code and number fields stay empty.
				String fpdm = preferences.getString(invoiceCodeKey, "");
				for(int i=0;i<invoiceCodes.size();i++){
					if(((Map)invoiceCodes.get(i)).get("fpdm").equals(fpdm)){
						invoiceCodeEdit.setText(fpdm);
						fillInvoiceCode(i);
						f_invoicecode = false;
						break;
					}
				}
				
				if(f_invoicecode){
					invoiceCodeEdit.setText("" + ((Map)invoiceCodes.get(0)).get("fpdm"));
					fillInvoiceCode(0);
				}					
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}			
	}

	/**
	 * 保存发票到数据库中
	 */
	final void saveInvoice() {
		try {
			// Rows with the same number and code are deleted first, so saving the same invoice
			// again replaces its header and items instead of adding copies.
			helper.deleteInvoice(DbConstants.invoiceTable, invoice.getCode()+"", invoice.getName() +"", AppContext.getClientConfig().getDjxh());
			helper.deletePinmu(DbConstants.invoicePinmuTable, invoice.getCode()+"", invoice.getName()+"");
			
			ContentValues values = new ContentValues();
			values.put("tk_daima", invoice.getName());
			values.put("tk_haoma", invoice.getCode());
			values.put("tk_login_zhanghao", invoice.getPrefix());
			values.put("tk_login_name", invoice.getSuffix());
			values.put("tk_dengji_xuhao", invoice.getGroup());
			values.put("tk_fukuanfang", invoice.getRemark());
			values.put("tk_total_money", invoice.getPrice());
			// getOpening is a 14-digit compact timestamp. Substrings 0-4, 4-6 and 6-8 form the
			// date, joined by '-'; 8-10, 10-12 and 12-14 form the time, joined by ':'. A shorter
			// value throws and goes to the outer catch.
			String time = new StringBuilder(String.valueOf(invoice.getOpening().substring(0, 4))).append("-").append(invoice.getOpening().substring(4,6)).append("-")
					.append(invoice.getOpening().substring(6,8)).append(" ").append(invoice.getOpening().substring(8,10)).append(":")
					.append(invoice.getOpening().substring(10,12)).append(":").append(invoice.getOpening().substring(12,14)).toString();
			values.put("tk_time", time);
			values.put("tk_hangye", invoice.getOwner());
			values.put("tk_state", invoice.getStatus());
	
	
			try {
				// 插入数据库
				helper.insertRow(values,DbConstants.invoiceTable);
				// In the item columns, getOpeningBalance is the quantity, getClosingBalance the
				// unit price, getDebit the amount and getFourth the zmdm code. A failed insert is
				// only logged.
				for (int i = 0; i < invoiceItems.size(); i++) {
					ContentValues values2 = new ContentValues();
					values2.put("pm_daima", ((SummaryRow) invoiceItems.get(i)).getTitle());
					values2.put("pm_haoma", ((SummaryRow) invoiceItems.get(i)).getSubtitle());
					values2.put("pm_xuhao", ((SummaryRow) invoiceItems.get(i)).getHeader());
					values2.put("pm_pinmu", ((SummaryRow) invoiceItems.get(i)).getFooter());
					values2.put("pm_money", ((SummaryRow) invoiceItems.get(i)).getDebit());
					values2.put("pm_shuliang", ((SummaryRow) invoiceItems.get(i)).getOpeningBalance());
					values2.put("pm_danjia", ((SummaryRow) invoiceItems.get(i)).getClosingBalance());
					values2.put("pm_zmdm", ((SummaryRow) invoiceItems.get(i)).getFourth());
					if (helper.insertRow(values2,DbConstants.invoicePinmuTable) > 0) {
						Log.i("操作成功！", "操作成功！");
					}else{
						Log.i("操作失败！", "操作失败！");
					}
				}
	
			} catch (Exception ex) {
				// A failure here is only logged, so the flow still goes on to the upload record,
				// the range update and printing.
				ex.printStackTrace();
			}
	
			// Only while AppState.isOffline is set, a record goes to the upload table with
			// isSuccess "0" and an empty uploadTime. The message returned by the upload call is
			// stored in sendMsg.
			if (AppState.isOffline) {
				//将开票数据同步到发票上传表中
				ContentValues fpupload = new ContentValues();
				fpupload.put("account", invoice.getPrefix());
				fpupload.put("djxh", invoice.getGroup());
				fpupload.put("fpdm", invoice.getName());
				fpupload.put("fphm", invoice.getCode());
				fpupload.put("kpTime", time);
				fpupload.put("kpje", invoice.getPrice());
				fpupload.put("fkfmc", invoice.getRemark());
				fpupload.put("isSuccess", "0");
				fpupload.put("uploadTime", "");
				fpupload.put("uploadLog", "");
				try {
					ServiceResult _result = new ServiceResult();
					// uploadInvoice is called with the invoice and its items, and the returned
					// text is kept as sendMsg. The record is written to the main upload table, and
					// UploadInvoiceService is started.
					String message = new InvoiceApi().uploadInvoice(AppContext.getClientConfig(), _result, invoice, invoiceItems);
					fpupload.put("sendMsg", message);
					//保存
					helper.insertRow(fpupload, DbConstants.fpUploadTable);
					startService(new Intent(this, UploadInvoiceService.class));
			
					// The same upload record is also inserted into a separate backup database. Its
					// upload table is created on first use, with the same columns that fpupload
					// fills.
					BackupDbOpener backupDb = new BackupDbOpener();
					SQLiteDatabase db = backupDb.openBackupDatabase();
					if(db!=null){
						Log.i("创建数据库", "成功！");
						System.getenv();
						
					}else{
						Log.i("创建数据库", "失败！");
					}
					
					//创建发票上传明细表
					db.execSQL("CREATE TABLE IF NOT EXISTS "+ DbConstants.fpUploadTable 
							+ "(id             INTEGER        PRIMARY KEY" + "      AUTOINCREMENT," +
							"account\t\ttext," +
							"djxh\t\t\ttext," +
							"fpdm\t\t\ttext," +
							"fphm\t\t\ttext," +
							"isSuccess\t\ttext," +
							"kpTime\t\t\ttext," +
							"uploadTime\t\ttext," +
							"uploadLog\t\ttext," +
							"kpje\t\t\ttext," +
							"fkfmc\t\t\ttext," +
							"sendMsg\t\ttext" +
							")");
					db.insert(DbConstants.fpUploadTable, null, fpupload);
					db.close();					
				}catch (Exception ex) {
					ex.printStackTrace();
					// An error in the offline upload block shows a dialog but does not return, so
					// the range update, printing and success message below still run.
					DialogUtils.showExceptionDialogWithRelogin(this, "101010", "发票开具失败", ex.getMessage());
				}
			}	
		} catch (Exception e) {
			// Online, the dialog is shown and execution continues with the steps below.
			DialogUtils.showExceptionDialogWithRelogin(this, "1009", "保存本地数据失败", e.getMessage());
			// Offline nothing was stored anywhere, so the range stays, nothing prints and no
			// success is shown.
			if (AppState.isOffline) {
				postHandlerMessage(handler, 3, 0, 0, "保存本地数据失败");
				return;
			}
		}
		
		// 刷新号段
		updateCodeRange();
		// Printing comes after the database writes, so a printer problem cannot undo the stored
		// invoice. Message 2 is sent once printing has been attempted, whether or not a printer
		// was connected.
		printInvoice();
		handler.sendEmptyMessage(2);
		
	}
	
	/**
	 * This method will update the code range for the currently selected execution group
	 * This is called after the invoice issuing process and stores the number of the
	 * invoice which was issued in the matching code range.
	 * Other values  are updated in the quota table
	 */
	private void updateCodeRange(){
		try {
			AccountRecord[] codeRecords = AppContext.getAccountRecords();
			for(int i = 0; i < codeRecords.length; i++){
				// Finds the range that holds the issued number and records the number as that
				// range's current value in memory. It also stores it as Zjsyh for this taxpayer,
				// which fillInvoiceNumber reads next time as the last used number. Only the first
				// matching range is changed.
				if(codeRecords[i].getType().equals(invoice.getName())){
					if((Integer.parseInt(invoice.getCode())>=Integer.parseInt( codeRecords[i].getRegion())) && (Integer.parseInt(invoice.getCode())<=Integer.parseInt( codeRecords[i].getCity())) ){
						codeRecords[i].setStreet(invoice.getCode());

						ContentValues values = new ContentValues();
						values.put("Zjsyh", invoice.getCode());

						if( helper.updateRows(DbConstants.kpyHdTable, values, "Djxh=?", new String[]{AppContext.getClientConfig().getDjxh()}) > 0){
							Log.i("TAG","------------------------->开票员号段修改成功！");
						}else{
							Log.i("TAG", "------------------------->开票员号段修改失败！");
						}

						break;
					}
				}
			}

			// typename maps the shown industry text through DictionaryLookup to the name that is
			// compared with the quota records.
			String typename = DictionaryLookup.lookupValue(industryEdit.getText().toString());
			CodeRecord[] quotaRecords = AppContext.getCodeRecords();
			ClientConfig clientConfig =  AppContext.getClientConfig();
			for(int i =0; i<quotaRecords.length; i++){
				if(quotaRecords[i].getCode().equals(AppContext.invoiceKind)){
					// For quota-controlled clients, getType is a remaining amount and the invoice
					// amount is subtracted: 1000.00 minus 125.5 gives 874.50, with HALF_UP
					// rounding to two places. The new value goes both to the Kpje column and to
					// the in-memory record that checkLimit reads.
					if(clientConfig.isQuotaControlled() && quotaRecords[i].getName().equals(typename)){
						BigDecimal b1 = new BigDecimal(quotaRecords[i].getType());														
						BigDecimal b2 = new BigDecimal(invoice.getPrice());

						String newValue = b1.subtract(b2).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
						ContentValues values = new ContentValues();
						values.put("Kpje", newValue);
						helper.updateRows(DbConstants.kpyQxTable, values, "Djxh=? and Fpzl_dm=?", new String[]{AppContext.getClientConfig().getDjxh(),AppContext.invoiceKind});

						quotaRecords[i].setType(newValue);
						break;
					}
					else if(!clientConfig.isQuotaControlled()){
						// Without quota control, getType accumulates instead: 300 plus 125.5 gives
						// 425.50. In either branch, only the first matching record of the current
						// kind is changed.
						BigDecimal b1 = new BigDecimal(quotaRecords[i].getType());														
						BigDecimal b2 = new BigDecimal(invoice.getPrice());
						String newValue = b1.add(b2).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
						ContentValues values = new ContentValues();
						values.put("Kpje", newValue);
						helper.updateRows(DbConstants.kpyQxTable, values, "Djxh=? and Fpzl_dm=?", new String[]{AppContext.getClientConfig().getDjxh(),AppContext.invoiceKind});
						quotaRecords[i].setType(newValue);
						break;
					}
				}
			}
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101011", "开具修改数据失败！", e.getMessage());
		}

	}
	
	
	/**
	 * This method is to implement Blue tooth printing 
	 */
	private void printInvoice(){
		try {
			// Invoice values are placed into the printer model's generic slots. The invoice number
			// becomes the store name, the device key from AppState the address, and the industry
			// the phone. The issue time becomes the cashier, getSuffix the table number, the payer
			// the memo and the amount the first footer line.
			InvoiceData invoiceData = new InvoiceData();
			invoiceData.setStoreName(invoice.getCode());
			invoiceData.setStoreAddress(AppState.imeiKey);
			invoiceData.setStorePhone(invoice.getOwner());//行业
			invoiceData.setNotes(invoice.getSubtotal());
			invoiceData.setOrderNo(invoice.getTax());
			Log.i("TIME_FORMART", AppUtils.formatCompactDate(invoice.getOpening()).toString());
			invoiceData.setCashier(AppUtils.formatCompactDate(invoice.getOpening()).toString()); //开票日期
			invoiceData.setTableNo(invoice.getSuffix());
			invoiceData.setMemo(invoice.getRemark());//购买方
			invoiceData.setFooterLine1(invoice.getPrice());//开票金额
			invoiceData.setFooterLine2( invoice.getRate());

			for(int i=0; i < invoiceItems.size(); i++){
				// Each item prints its name, quantity, unit price and amount, using the same field
				// meanings as the item columns written in saveInvoice.
				invoiceData.addItem(new InvoiceItem(((SummaryRow)invoiceItems.get(i)).getFooter(), ((SummaryRow)invoiceItems.get(i)).getOpeningBalance(), ((SummaryRow)invoiceItems.get(i)).getClosingBalance(), ((SummaryRow)invoiceItems.get(i)).getDebit()));
			}
			// Check whether a printer is connected or not
			if (BluetoothService.connectionState == BluetoothService.STATE_CONNECTED) {
				
				AppState.bluetoothService.print(invoiceData);

			} else {
				// When no printer is connected, nothing is printed and the handler gets message 3
				// with a notice.
				postHandlerMessage(handler, 3, 0, 0, "没有连接打印机");
			}
		} catch (Exception e) {
			DialogUtils.showExceptionDialogWithRelogin(this, "101012", "蓝牙打印失败", e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart(); 
		try {
			// Whenever the screen starts with Bluetooth off, it asks the user to enable it under
			// request code 2, and onActivityResult closes the screen if the request is refused.
			// Any exception, such as one from a null adapter, is ignored.
			if (!AppState.bluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, 2);
			}
		} catch (Exception e) {
			// 忽略蓝牙检查时的异常
		}
	}


	

}
