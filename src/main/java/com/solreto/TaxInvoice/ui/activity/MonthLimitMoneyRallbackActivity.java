/*
 * Lists monthly limit periods whose code equals the client's org code and lets the user return
 * limit money through a dialog. onCreate binds one adapter over competenceItems and starts a load
 * thread. loadAllocations refills that list and posts handler message 2, or 3 on failure.
 * showFallbackDialog rebuilds the member maps and the unique name list that its popups read. Its
 * OK listener leads to submitFallback, which calls moveLimit and posts message 4.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.MapTextAdapter;
import com.solreto.TaxInvoice.adapter.MonthLimitMoneyRallbackAdapter;
import com.solreto.TaxInvoice.adapter.StringTextAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.PeriodRecord;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthLimitMoneyRallbackActivity extends BaseActivity implements View.OnClickListener {
	private final String logTag = getClass().getSimpleName();

	private TextView titleText;
	private Button leftButton, rightButton;
	private ListView listView;

	/**
	 * Member maps from loadMembers, holding the owner under "invoice_zm_mc" and the code under
	 * "invoice_zm_bm".
	 */
	private List selectedInvoices;
	private List allocationNames;
	/**
	 * Period records filtered by org code; the list adapter is bound to this same instance.
	 */
	private List competenceItems;
	/**
	 * Detail rows filled by loadCompetenceItems.
	 */
	private List competencedItems;

	MonthLimitMoneyRallbackAdapter adapter;
	Map extraParams;
	ProgressDialog progressDialog;
	CommonDialog dialog;
	String selectedCode;

	private InvoiceApi service;	
	ServiceResult request;
	Handler handler = new MonthLimitRallbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_limit_money_fallback_layout);
		getApp().addActivity(this);
		service = new InvoiceApi();
		initViews();
		bindClickListeners();

		selectedInvoices = new ArrayList();
		allocationNames = new ArrayList();
		competencedItems = new ArrayList();
		competenceItems = new ArrayList();
		// The adapter wraps competenceItems itself, so loads refill that instance instead of
		// replacing it.
		adapter = new MonthLimitMoneyRallbackAdapter(this, competenceItems);

		listView.setAdapter(adapter);
		loadAsync();
	}

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.lv_month_limit_money_fallback_listview);
		titleText = (TextView) this.findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(R.string.month_limit_money_rallback_title);
		leftButton = (Button) this.findViewById(R.id.btn_title_left);
		rightButton = (Button) this.findViewById(R.id.btn_title_right);
	}

	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		getApp().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			loadAsync();
			break;
		}
	}

	final void loadAsync() {
		MonthLimitRallbackLoadThread thread = new MonthLimitRallbackLoadThread(this);
		thread.start();
	}

	final void loadCompetenceItems() {
		try {

			request = new ServiceResult();
			DetailRow[] list = service.queryOperators(AppContext.getClientConfig(), request,AppContext.getClientConfig().getTaxNo());
			// Cleared only when rows arrive, so a null or empty result keeps the earlier rows; a
			// successful load posts no message.
			if (list != null && list.length > 0) {
				
				competencedItems.clear();
				List resultItems = new ArrayList();
				for (DetailRow item : list) {
					resultItems.add(item);
				}

				competencedItems.addAll(resultItems);

			}

		} catch (Exception ex) {
			Log.i(logTag, ex.getMessage(), ex);
			handler.sendEmptyMessage(3);
		}
	}

	final void loadAllocations() {
		try {

			request = new ServiceResult();
			PeriodRecord[] list = service.queryLimits(AppContext.getClientConfig(), request,
					AppContext.getClientConfig().getTaxNo());
			// Only periods whose code equals the org code are kept, where the allocation screen
			// splits periods by tax number. The list is cleared only when the query returned
			// records.
			if (list != null && list.length > 0) {
				competenceItems.clear();
				for(PeriodRecord p : list){
					if(p.getCode().equals(AppContext.getClientConfig().getOrgCode()))competenceItems.add(p);
				}
				
			}
			
			// Posted after every load that did not throw, even an empty one.
			handler.sendEmptyMessage(2);

		} catch (Exception ex) {
			Log.e(logTag, ex.getMessage(), ex);
			handler.sendEmptyMessage(3);
		}

	}

	private void buildUniqueNameList() {
		try {
			// Appends without clearing, so names pile up across dialog openings and the pass below
			// removes the repeats. For example, a sorted [B, B, C] drops index 0, restarts, and
			// ends as [B, C].
			for (PeriodRecord record : (List<PeriodRecord>) competenceItems) {
				allocationNames.add(record.getName());
			}

			Collections.sort(allocationNames);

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

	// 选择发票类型
	void showTypePopup(final EditText v) {

		try {

			int w = v.getMeasuredWidth();
			// 加载popupWindow的布局文件
			final View layout = this.getLayoutInflater().inflate(R.layout.common_pop_window, null);
			// Sized to the anchor's measured width and focusable; the background drawable lets a
			// touch outside dismiss the popup.
			final PopupWindow selectWindow = new PopupWindow(layout, w, WindowManager.LayoutParams.WRAP_CONTENT, true);

			final ListView phList = (ListView) layout.findViewById(R.id.lv_pop_window);		 
			phList.setAdapter(new StringTextAdapter(this, allocationNames));
			// 监听点击
			phList.setOnItemClickListener(new MonthLimitRallbackTextSelectListener(this, v, selectWindow));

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
			phList.setOnItemClickListener(new MonthLimitRallbackSelectListener(this, v, selectWindow));

			selectWindow.setBackgroundDrawable(new ColorDrawable());
			selectWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			selectWindow.update();
			selectWindow.setTouchable(true);
			selectWindow.showAsDropDown(v);

		} catch (Exception e) {
		}
	}

	/**
	 * Sends the tax number in the slot where the allocation screen sends the selected row's name,
	 * along with the org code, period name, amount and chosen member code. Only
	 * NumberFormatException is caught, so any other exception reaches the caller.
	 */
	final void submitFallback(Map invoice, String code, PeriodRecord period, String money) {
		try {
			request = new ServiceResult();
			service.moveLimit(AppContext.getClientConfig(), request, AppContext.getClientConfig().getTaxNo(),
					AppContext.getClientConfig().getOrgCode(), AppContext.getClientConfig().getTaxNo(), period.getName(), money,
					invoice.get("invoice_zm_bm").toString(), code);
			handler.sendEmptyMessage(4);
		} catch (NumberFormatException ex) {
			Log.e(logTag, ex.getMessage(), ex);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * selectedInvoices is cleared here, so entries from earlier dialogs do not remain. contains()
	 * compares whole maps, so the same code with a different owner is added again.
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
						if (!selectedInvoices.contains(item))
							selectedInvoices.add(item);
					}
				}
			}
		} catch (Exception ex) {
			Log.i(logTag, ex.getMessage(), ex);

		}

	}

	public void showFallbackDialog(final PeriodRecord curr) {
		try {
			// The period name is the note type used to fill selectedInvoices for the member popup,
			// although this dialog has no member field; the unique names feed the type popup.
			loadMembers(curr.getName());
			buildUniqueNameList();

			dialog = new CommonDialog(this);
			View view = getLayoutInflater().inflate(R.layout.month_limit_money_fallback_dialog_layout, null);
			final EditText type = (EditText) view.findViewById(R.id.et_month_limit_money_fallback_dialog_type);
			final EditText industry = (EditText) view.findViewById(R.id.et_month_limit_money_fallback_dialog_industry);
			final EditText money = (EditText) view.findViewById(R.id.et_month_limit_money_fallback_dialog_money);

			if (!TextUtils.isEmpty(curr.getStartDate()) && !TextUtils.isEmpty(curr.getRemark())) {
				// Plain double subtraction: "300" and "120.5" give 179.5, shown as "179.5". Text
				// that is not a number throws NumberFormatException, which the outer catch
				// swallows, so no dialog appears.
				double v = Double.parseDouble(curr.getStartDate()) - Double.parseDouble(curr.getRemark());
				money.setText(v + "");
			}

			// Only industry and type get listeners here, and both are click listeners only, with
			// no focus listeners.
			industry.setOnClickListener(new MonthLimitRallbackFieldClickListener(this, industry));
			type.setOnClickListener(new MonthLimitRallbackSecondFieldClickListener(this, type));

			dialog.setCustomView(view);
			dialog.setCancelButton(getString(R.string.cancel));
			// The OK listener receives the industry, amount and type fields together with the
			// chosen period.
			dialog.setOkButton(getString(R.string.sure), new MonthLimitRallbackSubmitClickListener(this, industry,
					money, type, curr));
			dialog.getDialog().show();

		} catch (Exception ex) {

		}
	}

}
