/*
 * Activity shown as a dialog for adding one invoice line. It loads the selectable items on a
 * background thread and lists them in a dropdown popup under the item field, while text watchers
 * keep price, quantity and money in step. ItemLoaderThread fills items and posts to handler, which
 * attaches adapter to popupListView. Picking an entry fills the item, tax item and code fields,
 * and confirm returns the line through setResult.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 *
 * 增加条目
 *
 */
public class FaPiaoTianKai_AddTiaoMu_Dialog extends BaseActivity {

	private View popupView;
	private TextView cannel;
	private TextView queding;
	/**
	 * Rows for the popup list, each a map with keys pm_mc, zm_dm and pm_bm; ItemLoaderThread fills
	 * it and adapter shows it.
	 */
	ArrayList items;
	PopupWindow popupWindow;
	ListView popupListView;
	SimpleAdapter adapter;
	EditText et_pinmu;
	EditText et_zmdm;
	EditText et_money;
	EditText et_price;
	EditText et_pmbm;
	EditText et_num;
	/**
	 * Filter for the loaded items, read from the et_kindof_industry extra; it is null when that
	 * extra is absent.
	 */
	String industryKind;

	private void bindViews() {
		et_pinmu = (EditText) findViewById(R.id.et_pinmu);
		et_zmdm = (EditText) findViewById(R.id.et_zmdm);
		et_money = (EditText) findViewById(R.id.et_money);
		et_price = (EditText) findViewById(R.id.et_price);
		et_pmbm = (EditText) findViewById(R.id.et_pmbm);
		et_num = (EditText) findViewById(R.id.et_num);

		cannel = (TextView) findViewById(R.id.cannel);
		queding = (TextView) findViewById(R.id.queding);
		// The list lives in popupView, so onCreate must inflate popupView before calling this.
		popupListView = (ListView) popupView.findViewById(R.id.lv_pop_window);
	}

	private void bindListeners() {
		et_pinmu.setOnClickListener(new PopupToggleListener(this));
		cannel.setOnClickListener(new CancelClickListener(this));
		et_price.addTextChangedListener(new PriceTextWatcher(this));

		et_num.addTextChangedListener(new QuantityTextWatcher(this));
		et_money.addTextChangedListener(new MoneyTextWatcher(this));
		queding.setOnClickListener(new ConfirmClickListener(this));
	}

	Handler handler = new DialogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.addtiaomu_dialog);
			industryKind = this.getIntent().getStringExtra("et_kindof_industry");

			items = new ArrayList();
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			popupView = inflater.inflate(R.layout.common_pop_window, null, true);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);

			// The thread starts before adapter is assigned. Its message is handled on the UI
			// thread, which stays busy in onCreate until adapter exists.
			new ItemLoaderThread(this).start();

			bindViews();


			adapter = new SimpleAdapter(this, items, R.layout.list_item_only_text,
					new String[]{"pm_mc"}, new int[]{R.id.txtContent});

			bindListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
