/*
 * Shows monthly limit periods on two swipeable list pages and lets the user move limit money
 * through a dialog. onCreate builds both pages and their adapters over shared lists, then starts a
 * load thread. loadAllocations queries period records, splits them by whether their code equals
 * the client's tax number, and posts handler message 2, or 3 on failure. Opening the dialog for a
 * period first rebuilds the member maps and the sorted unique name list that its drop-down popups
 * read. Its OK listener ends in submitAllocation, which calls moveLimit and posts message 4.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.MapTextAdapter;
import com.solreto.TaxInvoice.adapter.MonthLimitCompensatedAdapter;
import com.solreto.TaxInvoice.adapter.MonthLimitMoneyAdapter;
import com.solreto.TaxInvoice.adapter.PersonnelItemNameAdapter;
import com.solreto.TaxInvoice.adapter.StringTextAdapter;
import com.solreto.TaxInvoice.adapter.ViewPagerViewsAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.PeriodRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月度调整额度
 **/
public class MonthLimitMoneyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final String logTag = getClass().getSimpleName();

	private TextView titleText;
	private Button leftButton, rightButton;
	private Button competenceButton, competencedButton;
	private ImageView competenceIcon, competencedIcon;
	private ListView competenceListView, competencedListView;

	private ViewPager viewPager;
	private ViewPagerViewsAdapter pagerAdapter;
	/**
	 * Index 0 holds competenceListView and index 1 holds competencedListView; onPageSelected and
	 * onClick both rely on this order.
	 */
	private List pageViews;

	/**
	 * Maps built by loadMembers, each holding the owner under "invoice_zm_mc" and the code under
	 * "invoice_zm_bm"; the member popup lists them.
	 */
	private List selectedInvoices;
	private List competenceItems;
	private List competencedItems;
	/**
	 * Detail rows filled by loadItems and listed by the industry popup.
	 */
	private List allocationItems;
	/**
	 * Sorted names from competenceItems with repeats removed by buildUniqueNameList; the type
	 * popup lists them.
	 */
	private List allocationNames;

	MonthLimitMoneyAdapter competenceAdapter;
	MonthLimitCompensatedAdapter competencedAdapter;
	DetailRow currentItem;
	Map extraParams;
	ProgressDialog progressDialog;
	CommonDialog dialog;
	String selectedCode;

	private InvoiceApi service;
	/**
	 * Replaced with a new ServiceResult before each InvoiceApi call and passed into that call.
	 */
	ServiceResult request;
	Handler handler = new com.solreto.TaxInvoice.ui.activity.MonthLimitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_limit_money_layout);
		getApp().addActivity(this);
		service = new InvoiceApi();
		initViews();
		bindClickListeners();
		
		pageViews = new ArrayList();
		pageViews.add(competenceListView);
		pageViews.add(competencedListView);
		pagerAdapter = new ViewPagerViewsAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The lists are created before the adapters because each adapter is built over the same
		// list instance that later loads refill; loading starts only after both adapters are
		// attached.
		selectedInvoices = new ArrayList();
		allocationItems = new ArrayList();
		competenceItems = new ArrayList();
		competencedItems = new ArrayList();
		// 不重复的发票类型名字列表
		allocationNames = new ArrayList();
		competenceAdapter = new MonthLimitMoneyAdapter(this, competenceItems);
		competencedAdapter = new MonthLimitCompensatedAdapter(this, competencedItems);
		competenceListView.setAdapter(competenceAdapter);
		competencedListView.setAdapter(competencedAdapter);
		loadDataAsync();
	}

	private void initViews() {
		titleText = (TextView) this.findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(R.string.month_limit_money_title);
		leftButton = (Button) this.findViewById(R.id.btn_title_left);
		rightButton = (Button) this.findViewById(R.id.btn_title_right);
		competenceButton = (Button) this.findViewById(R.id.btn_month_limit_money_competence);
		competencedButton = (Button) this.findViewById(R.id.btn_month_limit_money_competenced);
		competenceIcon = (ImageView) this.findViewById(R.id.iv_month_limit_money_competence);
		competencedIcon = (ImageView) this.findViewById(R.id.iv_month_limit_money_competenced);
		// The two page lists are inflated without a parent instead of being looked up in the
		// layout, because the ViewPager adapter adds them as its pages.
		competenceListView = (ListView) getLayoutInflater().inflate(R.layout.number_allocation_number_listview_layout,
				null);
		competencedListView = (ListView) getLayoutInflater().inflate(R.layout.number_allocation_number_listview_layout,
				null);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
	}

	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		competenceButton.setOnClickListener(this);
		competencedButton.setOnClickListener(this);
	}

	private void selectCompetenceTab() {
		competenceButton.setTextColor(getResources().getColor(R.color.sanguine));
		competencedButton.setTextColor(getResources().getColor(R.color.grey));
		competenceIcon.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
		competencedIcon.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
	}

	private void selectCompetencedTab() {
		competenceButton.setTextColor(getResources().getColor(R.color.grey));
		competencedButton.setTextColor(getResources().getColor(R.color.sanguine));
		competenceIcon.setImageResource(R.drawable.bg_number_allocation_navigation_unselect);
		competencedIcon.setImageResource(R.drawable.bg_number_allocation_navigation_selected);
	}

	@Override
	protected void onDestroy() {
		getApp().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 滚动时调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {
		// 当选中competence时
		if (position == 0) {
			selectCompetenceTab();
		} else {
			selectCompetencedTab();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			loadDataAsync();
			break;
		case R.id.btn_month_limit_money_competence:
			// The tab styling is set directly because onPageSelected fires only when the page
			// actually changes, not when the current page is chosen again.
			selectCompetenceTab();
			viewPager.setCurrentItem(0,true);
			break;
		case R.id.btn_month_limit_money_competenced:
			selectCompetencedTab();
			viewPager.setCurrentItem(1,true);
			break;
		}
	}

	final void loadDataAsync() {
		MonthLimitLoadThread thread = new MonthLimitLoadThread(this);
		thread.start();
	}

	final void loadAllocations() {
		try {

			request = new ServiceResult();
			PeriodRecord[] list = service.queryLimits(AppContext.getClientConfig(), request,
					AppContext.getClientConfig().getTaxNo());
			// A null or empty result leaves both page lists as they were. Otherwise each period
			// goes to exactly one page: a code equal to the tax number goes to competence, and any
			// other code goes to competenced.
			if (list != null && list.length > 0) {
				// Split here, swapped into the adapters' lists on the UI thread.
				List competence = new ArrayList();
				List competenced = new ArrayList();
				for(PeriodRecord period : list){
					if(period.getCode().equals(AppContext.getClientConfig().getTaxNo())){
						competence.add(period);
					} else {
						competenced.add(period);
					}
				}
				replaceOnUiThread(competenceItems, competence, competenceAdapter);
				replaceOnUiThread(competencedItems, competenced, competencedAdapter);
			}
			
			// Message 2 is posted after every load that did not throw, even one that returned
			// nothing.
			handler.sendEmptyMessage(2);

		} catch (Exception ex) {
			Log.e(logTag, ex.getMessage(), ex);
			handler.sendEmptyMessage(3);
		}

	}

	// 获取不重复的名字(type)列表
	private void buildUniqueNameList() {
		try {
			// Names are appended without clearing first, so each dialog opening adds the names of
			// competenceItems again, and the pass below removes the repeats.
			for (PeriodRecord record : (List<PeriodRecord>) competenceItems) {
				allocationNames.add(record.getName());
			}

			Collections.sort(allocationNames);

			// After sorting, any equal pair removes index i and restarts the scan at 0 (i becomes
			// -1, then i++). For example, [A, A, B] loses index 0 and ends as [A, B] after one
			// clean pass. An exception, such as a null name during the sort, is swallowed, and the
			// list stays as it was at that point.
			for (int i = 0; i < allocationNames.size() - 1; i++) {
				for (int j = i + 1; j < allocationNames.size(); j++) {
					if (allocationNames.get(i).equals(allocationNames.get(j))) {
						allocationNames.remove(i);
						// restart the scan from the first element
						i = -1;
						break;
					}
				}
			}

		} catch (Exception ex) {

		}
	}

	final void loadItems() {

		try {

			request = new ServiceResult();
			DetailRow[] list = service.queryOperators(AppContext.getClientConfig(), request,
					AppContext.getClientConfig().getTaxNo());
			// allocationItems is cleared only when rows came back, so a null or empty result keeps
			// the earlier rows. A successful load posts no message; only a failure posts 3.
			if (list != null && list.length > 0) {
				allocationItems.clear();
				List resultItems = new ArrayList();
				for (DetailRow item : list) {
					resultItems.add(item);
				}

				allocationItems.addAll(resultItems);

			}

		} catch (Exception ex) {
			Log.i(logTag, ex.getMessage(), ex);
			handler.sendEmptyMessage(3);
		}
	}

	// 选择行业
	void showIndustryPopup(final TextView v) {

		try {

			// The popup takes the anchor's measured width and is focusable. The background
			// drawable is set so that a touch outside the popup can dismiss it.
			int w = v.getMeasuredWidth();
			// 加载popupWindow的布局文件
			final View layout = this.getLayoutInflater().inflate(R.layout.common_pop_window, null);
			final PopupWindow selectWindow = new PopupWindow(layout, w, WindowManager.LayoutParams.WRAP_CONTENT, true);

			final ListView phList = (ListView) layout.findViewById(R.id.lv_pop_window);
			phList.setAdapter(new PersonnelItemNameAdapter(this, allocationItems));
			// 监听点击
			phList.setOnItemClickListener(new MonthLimitProductClickListener(this, v, selectWindow));

			selectWindow.setBackgroundDrawable(new ColorDrawable());
			selectWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			selectWindow.update();
			selectWindow.setTouchable(true);
			selectWindow.showAsDropDown(v);

		} catch (Exception e) {
		}
	}

	// 选择发票类型
	void showTypePopup(final EditText v) {

		try {

			int w = v.getMeasuredWidth();
			// 加载popupWindow的布局文件
			final View layout = this.getLayoutInflater().inflate(R.layout.common_pop_window, null);
			final PopupWindow selectWindow = new PopupWindow(layout, w, WindowManager.LayoutParams.WRAP_CONTENT, true);

			final ListView phList = (ListView) layout.findViewById(R.id.lv_pop_window);
			// Offers the unique names built by buildUniqueNameList.
			phList.setAdapter(new StringTextAdapter(this, allocationNames));
			// 监听点击
			phList.setOnItemClickListener(new MonthLimitItemClickListener(this, v, selectWindow));

			selectWindow.setBackgroundDrawable(new ColorDrawable());
			selectWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			selectWindow.update();
			selectWindow.setTouchable(true);
			selectWindow.showAsDropDown(v);

		} catch (Exception e) {
		}
	}

	// 选择成员
	void showMemberPopup(final EditText v) {

		try {

			int w = v.getMeasuredWidth();
			// 加载popupWindow的布局文件
			final View layout = this.getLayoutInflater().inflate(R.layout.common_pop_window, null);
			final PopupWindow selectWindow = new PopupWindow(layout, w, WindowManager.LayoutParams.WRAP_CONTENT, true);

			final ListView phList = (ListView) layout.findViewById(R.id.lv_pop_window);
			// Offers the member maps built by loadMembers.
			phList.setAdapter(new MapTextAdapter(this, selectedInvoices));
			// 监听点击
			phList.setOnItemClickListener(new MonthLimitSelectListener(this, v, selectWindow));

			selectWindow.setBackgroundDrawable(new ColorDrawable());
			selectWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			selectWindow.update();
			selectWindow.setTouchable(true);
			selectWindow.showAsDropDown(v);

		} catch (Exception e) {
		}
	}

	public void showAllocationDialog(final PeriodRecord curr) {
		try {
			// The period's name serves as the note type filter for the member list. Both lists are
			// rebuilt before the dialog's popups can read them.
			loadMembers(curr.getName());
			buildUniqueNameList();

			dialog = new CommonDialog(this);
			View view = getLayoutInflater().inflate(R.layout.month_limit_money_allocation_dialog_layout, null);
			final EditText type = (EditText) view.findViewById(R.id.et_month_limit_allocation_dialog_type);
			final EditText industry = (EditText) view.findViewById(R.id.et_month_limit_allocation_dialog_ndustry);
			final EditText member = (EditText) view.findViewById(R.id.et_month_limit_allocation_dialog_member);
			final EditText money = (EditText) view.findViewById(R.id.et_month_limit_allocation_dialog_money);

			// If either text is not a number, BigDecimal throws NumberFormatException and the
			// outer catch swallows it, so no dialog is shown. For example, "2000" and "500" put
			// "1500.0" in the field.
			if (!TextUtils.isEmpty(curr.getStartDate()) && !TextUtils.isEmpty(curr.getRemark())) {
				// The prefill is the start date minus the remark, subtracted exactly and printed as a
				// double. For example, "1000" and "250.5" give 750.5, and a whole result prints with
				// a trailing .0, as in 750.0.
				double v = new BigDecimal(curr.getStartDate()).subtract(new BigDecimal(curr.getRemark())).doubleValue();
				money.setText(v + "");
			}

			// Member, industry and type each get a click listener and a focus listener, each built
			// with this activity and that field.
			member.setOnFocusChangeListener(new MonthLimitFocusListener(this, member));
			member.setOnClickListener(new MonthLimitFieldClickListener(this, member));
			industry.setOnClickListener(new MonthLimitFieldAltClickListener(this, industry));
			industry.setOnFocusChangeListener(new MonthLimitFieldFocusListener(this, industry));
			type.setOnClickListener(new MonthLimitSecondFieldClickListener(this, type));
			type.setOnFocusChangeListener(new MonthLimitSecondFieldFocusListener(this, type));

			dialog.setCustomView(view);
			dialog.setCancelButton(getString(R.string.cancel));
			// The OK listener receives the four fields and the chosen period, and the submit step
			// is left to that listener.
			dialog.setOkButton(getString(R.string.sure), new MonthLimitSubmitClickListener(this, industry, member,
					money, type, curr));
			dialog.getDialog().show();

		} catch (Exception ex) {

		}
	}

	/**
	 * Passes the tax number, org code, selected row's name, period name, amount, chosen member
	 * code and the given code to moveLimit, then posts message 4. Only NumberFormatException is
	 * caught, so any other exception, including one from a map without "invoice_zm_bm", reaches
	 * the caller.
	 */
	void submitAllocation(DetailRow item, Map invoice, String code, PeriodRecord period, String money) {
		try {
			request = new ServiceResult();
			service.moveLimit(AppContext.getClientConfig(), request, AppContext.getClientConfig().getTaxNo(),
					AppContext.getClientConfig().getOrgCode(), item.getName(), period.getName(), money,
					invoice.get("invoice_zm_bm").toString(), code);
			handler.sendEmptyMessage(4);
		} catch (NumberFormatException ex) {
			Log.e(logTag, ex.getMessage(), ex);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * A note record is kept when its type equals the given type and its code equals the name of
	 * some code record. Clearing first leaves only the current dialog's members. If an array or
	 * field is null, the exception is logged and the list keeps whatever was added before it.
	 */
	private void loadMembers(String type) {
		try {
			selectedInvoices.clear();
			NoteRecord[] list = AppContext.getNoteRecords();
			CodeRecord codes[] = AppContext.getCodeRecords();

			for (int i = 0; i < list.length; i++) {
				for (int j = 0; j < codes.length; j++) {
					if (list[i].getType().equals(type) && codes[j].getName().equals(list[i].getCode())) {
						Map item = new HashMap();
						String name = list[i].getOwner();
						String code = list[i].getCode();
						item.put("invoice_zm_mc", name);
						item.put("invoice_zm_bm", code);
						if (!containsInvoice(item)) {
							selectedInvoices.add(item);
						}
					}
				}
			}
		} catch (Exception ex) {
			Log.i(logTag, ex.getMessage(), ex);

		}

	}

	/**
	 * Matches by code alone, comparing String.valueOf on each side. A later note with the same
	 * code but another owner is therefore skipped and the first owner is kept, and two null codes
	 * match as "null".
	 */
	private boolean containsInvoice(Map item) {
		for (Object obj : selectedInvoices) {
			Map current = (Map) obj;
			if (String.valueOf(current.get("invoice_zm_bm")).equals(String.valueOf(item.get("invoice_zm_bm"))))
				return true;
		}
		return false;
	}

}
