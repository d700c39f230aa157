/*
 * Shows segment records on two ViewPager pages and lets the user move a range of a record to
 * another destination through InvoiceApi.moveSegment. loadStoreList queries every segment for the
 * session's getDjxh() value. It puts each record in the number list when its owner id matches that
 * value and in the store list otherwise. loadPopupItems fills the popup's choices from
 * queryOperators. The tab buttons and page swipes both go through showNumberTab and showStoreTab.
 * submitRange reads the sequence field as its destination, so sequence must be set before it runs.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.NumberPassageAdapter;
import com.solreto.TaxInvoice.adapter.PersonnelItemNameAdapter;
import com.solreto.TaxInvoice.adapter.StoreListAdapter;
import com.solreto.TaxInvoice.adapter.ViewPagerViewsAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 号段分配界面
 */
public class NumberPassageAllocationActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener {
	private final String tag = this.getClass().getSimpleName();
	// 组件声明区域
	private InvoiceApi service;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private Button numberTabButton;
	private Button storeTabButton;
	private ImageView numberTabIcon;
	private ImageView storeTabIcon;
	private ListView numberListView;
	private ListView storeListView;
	private ViewPager pager;

	private ViewPagerViewsAdapter pagerAdapter;

	private List pageViews;
	private List numberItems;
	private List storeItems;
	/**
	 * Choices shown by showPopup. The list is created empty in onCreate and refilled by
	 * loadPopupItems.
	 */
	private List popupItems;
	// 定义变量区域
	NumberPassageAdapter numberAdapter;
	StoreListAdapter storeAdapter;
	ServiceResult request;
	ProgressDialog progressDialog;
	CommonDialog dialog;
	/**
	 * Destination row whose id becomes the last moveSegment argument in submitRange. It is read
	 * there with no null check, and a NullPointerException is not caught by that method's catch.
	 */
	DetailRow sequence;
	// Handler 区域
	Handler handler = new NumberPassageAllocationHandler(this);

	/**
	 * 设置组件点击事件监听器
	 */
	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		numberTabButton.setOnClickListener(this);
		storeTabButton.setOnClickListener(this);
	}

	/**
	 * 显示弹出窗口方法
	 * 
	 * @param view
	 */
	void showPopup(final TextView view) {
		// Any failure while building or showing the popup is caught and ignored, so no popup
		// appears and nothing is logged.
		try {
			// The popup takes the anchor's measured width, and -2 is the WRAP_CONTENT height, so
			// the list is as wide as the field it drops from. Passing true makes the popup
			// focusable.
			final int width = view.getMeasuredWidth();
			// 弹出窗口的布局
			View popupWindowLayout = this.getLayoutInflater().inflate(
					R.layout.common_pop_window, null);
			// 弹出窗口
			PopupWindow popupWindow = new PopupWindow(popupWindowLayout, width,
					-2, true);
			// 获取弹出窗口的listView
			ListView popupView = (ListView) popupWindowLayout
					.findViewById(R.id.lv_pop_window);
			// 为listView设置数据
			popupView.setAdapter(new PersonnelItemNameAdapter(this, popupItems));
			// 为listView选项绑定点击事件监听器
			popupView.setOnItemClickListener(new PopupItemSelectListener(this,
					view, popupWindow));
			// A PopupWindow needs a background drawable for outside touches and the back key to
			// dismiss it on older platform versions.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.update();
			popupWindow.setTouchable(true);
			// 显示弹出窗口
			popupWindow.showAsDropDown(view);
		} catch (Exception e) {
		}
	}

	/**
	 * 提交号段分配请求
	 * 
	 * @param startNumber
	 * @param endNumber
	 * @param record
	 */
	void submitRange(String startNumber, String endNumber,
			AccountRecord record) {
		try {
			// 该类型的号段数量须为100的整数倍
			if (record.getType().equals(AppContext.batchType)) {
				// Inclusive count check. For example, 2001 to 2200 gives 200 and passes, while
				// 2001 to 2150 gives 150, sends message 6 and returns before the service is
				// called.
				long sNumber = Long.parseLong(startNumber.trim());
				long eNumber = Long.parseLong(endNumber.trim());
				if (((eNumber - sNumber) + 1) % 100 != 0) {
					handler.sendEmptyMessage(6);
					return;
				}
			}

			request = new ServiceResult();
			// Here the getDjxh() value is the third argument and the selected sequence's id is the
			// last, around the record's id, type and code.
			service.moveSegment(AppContext.getClientConfig(), request,
					AppContext.getClientConfig().getDjxh(), record.getId(), record.getType(),
					record.getCode(), sequence.getId(), startNumber, endNumber);
			// Only a status of "ok" refreshes AppContext.accountRecords. The refresh uses its own
			// ServiceResult, so request keeps the move's status. Message 4 is sent either way.
			if ("ok".equals(request.status)){
				AppContext.accountRecords = service.queryAvailableRolls(
					AppContext.getClientConfig(), new ServiceResult());
			}
			handler.sendEmptyMessage(4);
		} catch (NumberFormatException e) {
			Log.e(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 初始化组件方法
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleView.setText(R.string.number_allocation_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		numberTabButton = (Button) findViewById(R.id.btn_number_allocation_number);
		storeTabButton = (Button) findViewById(R.id.btn_number_allocation_store);
		numberTabIcon = (ImageView) findViewById(R.id.iv_number_allocation_number);
		storeTabIcon = (ImageView) findViewById(R.id.iv_number_allocation_store);

		// Both pages are inflated from the same layout with no parent. onCreate adds them to
		// pageViews in this order, which makes the number list page 0 and the store list page 1.
		numberListView = (ListView) getLayoutInflater().inflate(
				R.layout.number_allocation_number_listview_layout, null);
		storeListView = (ListView) getLayoutInflater().inflate(
				R.layout.number_allocation_number_listview_layout, null);

		pager = (ViewPager) findViewById(R.id.viewpager);

	}

	/**
	 * 显示号段分组视图
	 */
	private void showNumberTab() {
		// Only recolors the tab text and icons. Switching the page is left to onClick, and
		// onPageSelected calls this after a swipe.
		numberTabButton.setTextColor(getResources().getColor(R.color.sanguine));
		storeTabButton.setTextColor(getResources().getColor(R.color.grey));
		numberTabIcon
				.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
		storeTabIcon
				.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
	}

	/**
	 * 显示会员分组视图
	 */
	private void showStoreTab() {
		numberTabButton.setTextColor(getResources().getColor(R.color.grey));
		storeTabButton.setTextColor(getResources().getColor(R.color.sanguine));
		numberTabIcon
				.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
		storeTabIcon
				.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
	}

	/**
	 * 开始刷新列表的方法
	 */
	final void startLoad() {
		new NumberPassageAllocationLoadThread(this).start();
	}

	/**
	 * 加载号段列表，按是否属于当前登记序号分到两个列表
	 */
	final void loadStoreList() {
		try {
			request = new ServiceResult();
			AccountRecord[] records = service.queryAllSegments(AppContext.getClientConfig(),
					request, AppContext.getClientConfig().getDjxh());
			// Example: 5 records, 2 of them owned by the getDjxh() value, give a number list of 2
			// and a store list of 3. This method does not write AppContext.accountRecords.
			if ((records != null) && (records.length > 0)) {
				List numbers = new ArrayList();
				List stores = new ArrayList();
				for (AccountRecord item : records) {
					// Records whose owner id equals the session's getDjxh() value go to the number
					// list, and all others go to the store list. Both lists are replaced only when
					// the query returns records, so an empty result keeps the old contents.
					if (item.getOwnerId().equals(AppContext.getClientConfig().getDjxh())) {
						numbers.add(item);
					} else {
						stores.add(item);
					}
				}
				replaceOnUiThread(numberItems, numbers, numberAdapter);
				replaceOnUiThread(storeItems, stores, storeAdapter);
			}
			// Message 2 is sent after any finished query, even one with no records. Message 3
			// covers any exception.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 获取弹出窗口数据
	 */
	final void loadPopupItems() {
		try {
			request = new ServiceResult();
			DetailRow[] data = service.queryOperators(AppContext.getClientConfig(),
					request, AppContext.getClientConfig().getDjxh());
			// The old choices are cleared only when the query returns rows, so a null or empty
			// result keeps the previous list. popupItems is changed directly here rather than
			// through replaceOnUiThread.
			if ((data != null) && (data.length > 0)) {
				popupItems.clear();
				List<DetailRow> items = new ArrayList();
				for (DetailRow item : data) {
					items.add(item);
				}
				popupItems.addAll(items);
			}
		} catch (Exception e) {
			// Failures are logged at info level but are still reported to the handler as message
			// 3.
			Log.i(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/** ViewPager滑屏事件方法的实现 */

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Page 0 is the number list and any other index is the store list, matching the order in
		// which onCreate builds pageViews.
		if (arg0 == 0)
			showNumberTab();
		else
			showStoreTab();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * 显示号段分配对话框
	 * 
	 * @param record
	 */
	public void showAllocationDialog(AccountRecord record) {
		try {
			this.dialog = new CommonDialog(this);

			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(
					R.layout.number_allocation_dialog_layout, null);
			TextView memberView = (TextView) layout
					.findViewById(R.id.et_store_allocation_dialog_member);
			TextView startNumberView = (TextView) layout
					.findViewById(R.id.et_store_allocation_dialog_start_number);
			TextView endNumberView = (TextView) layout
					.findViewById(R.id.store_allocation_dialog_end_number);
			// The start field gets the next number when present, otherwise the start number. The
			// end field takes the record's end number.
			if (TextUtils.isEmpty(record.getNextNumber()))
				startNumberView.setText(record.getStartNumber());
			else
				startNumberView.setText(record.getNextNumber());
			endNumberView.setText(record.getEndNumber());
			// Taps on the member field go to NumberPassageAllocationClickListener, which receives
			// that field. The OK listener gets the member view as well as the two number views and
			// the record.
			memberView
					.setOnClickListener(new NumberPassageAllocationClickListener(
							this, memberView));
			dialog.setCustomView(layout);
			dialog.setCancelButton(this.getString(R.string.cancel));
			dialog.setOkButton(
					this.getString(R.string.sure),
					new NumberAllocationSubmitListener(this, startNumberView,
							endNumberView, memberView, record));
			dialog.getDialog().show();
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "105001", "号段分配功能出错", e);
		}
	}

	/**
	 * 处理组件的点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_title_right:
			this.startLoad();
			break;
		case R.id.btn_number_allocation_number:
			this.showNumberTab();
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// applies the same tab styling again.
			pager.setCurrentItem(0, true);
			break;
		case R.id.btn_number_allocation_store:
			this.showStoreTab();
			pager.setCurrentItem(1, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setContentView(R.layout.number_allocation_layout);
			this.getApp().addActivity(this);
			this.service = new InvoiceApi();

			this.initViews();
			this.bindClickListeners();
			// 初始化vierpager
			pageViews = new ArrayList();
			pageViews.add(numberListView);
			pageViews.add(storeListView);
			pagerAdapter = new ViewPagerViewsAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(this);

			// 备选项
			this.popupItems = new ArrayList();

			this.numberItems = new ArrayList();
			this.storeItems = new ArrayList();
			numberAdapter = new NumberPassageAdapter(this, numberItems);
			storeAdapter = new StoreListAdapter(this, storeItems);
			numberListView.setAdapter(numberAdapter);
			storeListView.setAdapter(storeAdapter);

			// Loading starts last, after both adapters hold the lists that the loader refills.
			this.startLoad();
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "105000", "号段分配界面初始化出错", e);
		}

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the application's list, undoing the addActivity call made in
		// onCreate.
		this.getApp().removeActivity(this);
		super.onDestroy();
	}

}
