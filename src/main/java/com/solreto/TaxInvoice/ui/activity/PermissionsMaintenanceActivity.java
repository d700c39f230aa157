/*
 * Shows permission-limit records on two ViewPager pages and lets the user allocate a record to
 * another operator. fetchAllocations sends records whose code equals the session tax number to the
 * number page and all other records to the store page. fetchMembers fills popupItems, and
 * showDropdown offers them as choices in the dialog's member field. The tab buttons, icons and
 * pager stay in sync through selectNumberTab and selectStoreTab, which are called from both
 * onClick and onPageSelected. Results reach the handler as messages 2, 3 and 4.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.ViewPagerViewsAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.PeriodRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionsMaintenanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView titleText;
	private Button titleLeftButton, titleRightButton, numberAllocationButton, storeAllocationButton;
	private ImageView numberAllocationIcon, storeAllocationIcon;
	private ListView numberListView, storeListView;
	/**
	 * numberRecords and storeRecords back the two list adapters and keep their identity;
	 * popupItems backs each dropdown built by showDropdown.
	 */
	private List numberRecords, storeRecords, popupItems;
	com.solreto.TaxInvoice.adapter.PermissionAllocationAdapter numberAdapter;
	com.solreto.TaxInvoice.adapter.PermissionAllocationedAdapter storeAdapter;
	com.solreto.TaxInvoice.view.CommonDialog dialog;
	ProgressDialog progressDialog;
	ServiceResult requestParams;
	private ViewPager viewPager;
	private ViewPagerViewsAdapter pagerAdapter;
	private List pageViews;
	/**
	 * Its name is the allocation target in submitAllocation, so it must be set before a submit.
	 */
	DetailRow userInfo;
	private InvoiceApi taxService;
	private final String logTag = getClass().getSimpleName();
	/**
	 * Receives message 2 after loading, message 4 after a successful submit, and message 3 on
	 * failure.
	 */
	Handler handler = new PermissionsMaintenanceHandler(this);
	
	/**
	 * 绑定监听器
	 */
	private void bindClickListeners() {
		numberAllocationButton.setOnClickListener(this);
		storeAllocationButton.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
	}
	
	void showDropdown(TextView textView){
		// The popup takes the field's measured width so that it lines up under the field, while
		// its height wraps the list.
		int width = textView.getMeasuredWidth();
		View layout = getLayoutInflater().inflate(R.layout.common_pop_window, null);
		final PopupWindow pop = new PopupWindow(layout,width, LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) layout.findViewById(R.id.lv_pop_window);
		listView.setAdapter(new com.solreto.TaxInvoice.adapter.PersonnelItemNameAdapter(this,popupItems));
		// The listener gets the field and the popup so that it can write the chosen member into
		// the field and close the popup.
		listView.setOnItemClickListener(new PermissionsMaintenanceItemClickListener(this,textView,pop));
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		// Background, animation and touchable are set before showAsDropDown, because the popup
		// reads them when it is shown.
		pop.update();
		pop.setTouchable(true);
		pop.showAsDropDown(textView);
	}
	
	void submitAllocation(String fieldValue1,String fieldValue2,PeriodRecord record) {
		try{
			requestParams = new ServiceResult();
			// Arguments go in this order: tax number, operator id, the chosen member's name, the
			// record's name and close date, then both field values as given.
			taxService.movePermission(
					AppContext.getClientConfig(), 
					requestParams,
					AppContext.getClientConfig().getTaxNo(), 
					AppContext.getClientConfig().getOperatorId(),
					userInfo.getName(),
					record.getName(), 
					record.getCloseDate(), 
					fieldValue1, 
					fieldValue2);
			handler.sendEmptyMessage(4);
		}catch(NumberFormatException e){
			Log.e(logTag,e.getMessage(),e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(R.string.permission_allocation_title);

		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
		numberAllocationButton = (Button) findViewById(R.id.btn_number_allocation_number);
		storeAllocationButton = (Button) findViewById(R.id.btn_number_allocation_store);
		numberAllocationIcon = (ImageView) findViewById(R.id.iv_number_allocation_number);
		storeAllocationIcon = (ImageView) findViewById(R.id.iv_number_allocation_store);
		LayoutInflater inflater = getLayoutInflater();
		// Both pages are inflated separately from one layout, so each is its own ListView. The
		// pager attaches them later, not setContentView.
		numberListView = (ListView) inflater.inflate(R.layout.number_allocation_number_listview_layout, null);
		storeListView = (ListView) inflater.inflate(R.layout.number_allocation_number_listview_layout, null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * The selected tab gets sanguine text and the selected icon, and the other tab gets grey text
	 * and the unselected icon.
	 */
	private void selectNumberTab() {
		numberAllocationButton.setTextColor(getResources().getColor(R.color.sanguine));
		storeAllocationButton.setTextColor(getResources().getColor(R.color.grey));
		numberAllocationIcon.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
		storeAllocationIcon.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
	}

	private void selectStoreTab() {
		numberAllocationButton.setTextColor(getResources().getColor(R.color.grey));
		storeAllocationButton.setTextColor(getResources().getColor(R.color.sanguine));
		numberAllocationIcon.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
		storeAllocationIcon.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
	}

	/**
	 * 开启数据加载线程
	 */
	final void startLoadTask() {
		new PermissionsMaintenanceLoadThread(this).start();
	}
	
	/**
	 * Records split by whether their code equals the session tax number. Both lists are replaced
	 * only when rows come back, so an empty result keeps the previous contents. A null code
	 * throws, and failure is reported as message 3.
	 */
	final void fetchAllocations(){
		try{
			requestParams = new ServiceResult();
			PeriodRecord periodRecords[] = taxService.queryLimits(AppContext.getClientConfig(), requestParams, AppContext.getClientConfig().getTaxNo());
			if (periodRecords != null && periodRecords.length > 0){
				List numbers = new ArrayList();
				List stores = new ArrayList();
				for (PeriodRecord periodRecord : periodRecords) {
					// Example: with tax number "A", a record coded "A" goes to the number page and
					// one coded "B" goes to the store page.
					if(periodRecord.getCode().equals(AppContext.getClientConfig().getTaxNo())){
						numbers.add(periodRecord);
					} else{
						stores.add(periodRecord);
					}
				}
				replaceOnUiThread(numberRecords, numbers, numberAdapter);
				replaceOnUiThread(storeRecords, stores, storeAdapter);
			}
			handler.sendEmptyMessage(2);
		}catch(Exception e){
			Log.e(logTag,e.getMessage(),e);
			handler.sendEmptyMessage(3);
		}
	}
	
	final void fetchMembers(){
		try{
			requestParams = new ServiceResult();
			DetailRow detailRows[] = taxService.queryOperators(AppContext.getClientConfig(), requestParams,AppContext.getClientConfig().getTaxNo());
			if (detailRows != null && detailRows.length > 0){
				// The old members are cleared only when new rows arrive, so an empty result keeps
				// the previous choices. Success sends no message.
				popupItems.clear();
				List result = new ArrayList();
				for (DetailRow detailRow : detailRows) {
					result.add(detailRow);
				}
				popupItems.addAll(result);
			}
		} catch (Exception e){
			Log.i(logTag,e.getMessage(),e);
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 is the number page; any other position selects the store tab, in line with
		// the order in pageViews.
		if (position == 0) {
			selectNumberTab();
		} else {
			selectStoreTab();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 显示分配对话框
	 */
	public void showAllocationDialog(PeriodRecord record) {
		try{
			dialog = new com.solreto.TaxInvoice.view.CommonDialog(this);
			View view = getLayoutInflater().inflate(R.layout.permissions_allocation_dialog_layout,null);
			TextView tvMember = (TextView)view.findViewById(R.id.et_permission_allocation_dialog_member);
			TextView monthMoneyView = (TextView) view.findViewById(R.id.et_permission_allocation_month_money);
			TextView cacheMoneyView = (TextView)view.findViewById(R.id.et_permission_allocation_cache_money);
			
			// Month amount is end date minus category as doubles, so "500" and "120" show "380.0".
			// Parse errors open the 108002 exception dialog.
			double useValue = Double.parseDouble(record.getEndDate());
			double backValue = Double.parseDouble(record.getCategory());
			monthMoneyView.setText(useValue - backValue + "");
			cacheMoneyView.setText(record.getOpenDate());
			// Tapping the member field opens the member dropdown for that field.
			tvMember.setOnClickListener(new PermissionsMaintenanceTextClickListener(this,tvMember));
			
			dialog.setCustomView(view);
			dialog.setCancelButton(getString(R.string.cancel));
			// The confirm listener receives the amount views, the member field and the record, so
			// it can read the entered values when the user confirms.
			dialog.setOkButton(getString(R.string.sure), new PermissionsMaintenanceSubmitClickListener(this,monthMoneyView,cacheMoneyView,tvMember,record));
			dialog.getDialog().show();
		}catch(Exception e){
			Log.e(logTag,e.getMessage(),e);
			DialogUtils.showExceptionDialog(this,"108002","权限分配功能出错",e);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			startLoadTask();
			break;
		case R.id.btn_number_allocation_number:
			selectNumberTab();
			// The tab style is set right away, and the smooth scroll then fires onPageSelected,
			// which applies the same style again.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.btn_number_allocation_store:
			selectStoreTab();
			viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.permissions_allocation_layout);
			getApp().addActivity(this);
			taxService = new InvoiceApi();
			initViews();
			bindClickListeners();
			pageViews = new ArrayList();
			// The order of the pages fixes their positions: the number list is 0 and the store
			// list is 1.
			pageViews.add(numberListView);
			pageViews.add(storeListView);
			pagerAdapter = new ViewPagerViewsAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);

			// All three lists must exist before the adapters are built and before startLoadTask,
			// since the fetch methods fill them.
			popupItems = new ArrayList();
			numberRecords = new ArrayList();
			storeRecords = new ArrayList();
			
			numberAdapter = new com.solreto.TaxInvoice.adapter.PermissionAllocationAdapter(this, numberRecords);
			storeAdapter = new com.solreto.TaxInvoice.adapter.PermissionAllocationedAdapter(this, storeRecords);
			
			numberListView.setAdapter(numberAdapter);
			storeListView.setAdapter(storeAdapter);
			startLoadTask();
		} catch (Exception e) {
			Log.e(logTag,e.getMessage(),e);
			// Setup errors show the 108001 exception dialog, and the activity stays open.
			DialogUtils.showExceptionDialog(this,"108001","权限页面初始化出错",e);
		}
	}


	@Override
	protected void onDestroy() {
		getApp().removeActivity(this);
		super.onDestroy();
	}

	
}
