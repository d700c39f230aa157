/*
 * Lets a taxpayer's clerks be listed, added, edited and switched between states against the
 * invoice service, through one shared InvoiceApi whose reply lands in the shared result field.
 * onCreate builds an empty personnelList, wraps it in the adapter and starts a load;
 * fetchPersonnelList refills that list from queryOperators, and updateCounts tallies it by tag.
 * Writes go through addPersonnel, updatePersonnel and updateStatus, each of which reports to the
 * PersonnelHandler with a numbered message, and sends 3 on any exception. updatePersonnel,
 * updateStatus and the edit dialog all read selectedPersonnel, so a row must have been tapped
 * first.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.PersonnelManagerAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.TaxInvoice.view.CustomListView;
import com.solreto.TaxInvoice.view.RefreshListener;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 系统维护界面，开票员管理
 */
public class MaintenancePersonnelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener {

	private TextView titleText, enableNumberText, disableNumberText;
	private Button leftButton, rightButton, addButton;
	/**
	 * Created in onCreate before the first load is started; null until then.
	 */
	private InvoiceApi service;

	CustomListView listView;
	ProgressDialog progressDialog;
	PersonnelManagerAdapter adapter;
	/**
	 * Bound to this activity when the instance is built; the code below sends it the numeric codes
	 * 1, 2, 3, 4 and 6.
	 */
	Handler handler = new PersonnelHandler(this);

	/**
	 * Raw list of DetailRow; this same object is handed to the adapter in onCreate and is
	 * reordered in place by generateNewId.
	 */
	private List personnelList;
	private final String tag = getClass().getSimpleName();
	/**
	 * Null until a row is tapped in onItemClick.
	 */
	private DetailRow selectedPersonnel;
	/**
	 * Replaced with a fresh ServiceResult before every service call, so it holds the reply of
	 * whichever call ran last.
	 */
	ServiceResult result;
	CommonDialog dialog;

	/**
	 * 添加开票员
	 */
	final void addPersonnel(String code, String description) {
		try {
			result = new ServiceResult();
			// Notes and description are the two values the edit dialog later shows in its name and
			// password boxes.
			DetailRow personnel = new DetailRow();
			personnel.setNotes(code);
			personnel.setDescription(description);
			// With no rows loaded generateNewId returns null, and the new row goes out without a
			// name.
			personnel.setName(generateNewId());
			personnel.setCode(AppContext.getClientConfig().getTaxpayerCode());
			// Tag "1" is the value updateCounts counts as enabled.
			personnel.setTag("1");

			service.addOperator(AppContext.getClientConfig(), result, personnel);
			// Sent whenever the call returns, whatever result.status says; only an exception leads
			// to 3.
			handler.sendEmptyMessage(6);
		} catch (Exception e) {
			Log.i(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(this);
	}

	/**
	 * 查找各个视图引用
	 */
	private void findViews() {
		enableNumberText = (TextView) findViewById(R.id.tv_personnel_manager_enable_number);
		disableNumberText = (TextView) findViewById(R.id.tv_personnel_manager_disable_number);
		titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(R.string.personnel_manager_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		addButton = (Button) findViewById(R.id.btn_personnel_manager_add);
		listView = (CustomListView) findViewById(R.id.lv_personnel_manager_listview);
	}

	/**
	 * 在后台线程加载开票员列表
	 */
	final void loadPersonnel() {
		// Each call starts another PersonnelLoadThread; nothing here waits for or stops an earlier
		// one.
		new PersonnelLoadThread(this).start();
	}

	/**
	 * 从服务器端获取开票员列表
	 */
	final void fetchPersonnelList() {
		try {
			result = new ServiceResult();
			// Operators are queried by the taxpayer code of the current client configuration.
			DetailRow[] rows = service.queryOperators(AppContext.getClientConfig(),
					result, AppContext.getClientConfig().getTaxpayerCode());

			// A null or empty reply leaves personnelList as it was, so rows from an earlier load
			// stay in place.
			if (rows != null && rows.length > 0) {
				// The list is refilled in place because the adapter holds this same list object,
				// not a copy, and on the UI thread, where the adapter reads it.
				List currentList = new ArrayList();
				for (DetailRow row : rows)
					currentList.add(row);

				replaceOnUiThread(personnelList, currentList, adapter);
			}

			// Sent after any reply that does not throw, including an empty one.
			handler.sendEmptyMessage(4);
		} catch (Exception e) {
			Log.i(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 显示修改开票员信息对话框
	 */
	public void showAddDialog() {

		try {
			// Ends in error dialog 106002 when no row has been selected, because selectedPersonnel
			// is read below.
			dialog = new CommonDialog(this);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(
					R.layout.maintenance_personnel_add_layout, null);

			final EditText personnelName = (EditText) layout
					.findViewById(R.id.et_personner_add_username);
			final EditText personnelPass = (EditText) layout
					.findViewById(R.id.et_personner_add_password);

			// 设置选项值
			personnelName.setText(selectedPersonnel.getNotes());
			personnelPass.setText(selectedPersonnel.getDescription());

			dialog.setCustomView(layout);
			// The OK listener gets both EditText views, so it can read the edited values at the
			// moment OK is pressed.
			dialog.setOkButton(getString(R.string.sure),
					new PersonnelEditClickListener(this, personnelName,
							personnelPass));
			dialog.setCancelButton(getString(R.string.cancel));

			dialog.show();
		} catch (Exception e) {
			Log.e("MessageInfoActivity", e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "106002", "修改开票员信息时出错", e);
		}
	}

	/**
	 * 开启后台线程处理开票员状态
	 */
	public void startStatusUpdate(int operType) {
		// operType is passed on unchanged to the new thread.
		new PersonnelDeleteThread(this, operType).start();
	}

	/**
	 * 修改开票员信息
	 */
	protected void updatePersonnel(String username, String description) {
		try {
			result = new ServiceResult();
			DetailRow personnel = new DetailRow();
			// Name and tag are kept from the selected row, so this edit changes neither the
			// clerk's id nor its enabled state; only notes and description take the new values.
			personnel.setName(selectedPersonnel.getName());
			personnel.setCode(AppContext.getClientConfig().getTaxpayerCode());
			personnel.setDescription(description);
			personnel.setNotes(username);
			personnel.setTag(selectedPersonnel.getTag());

			service.updateOperator(AppContext.getClientConfig(), result, personnel);
			// The session password is replaced with the new description only when the reply code
			// is "ok" and the edited clerk is the one logged in.
			if ("ok".equals(result.status)
					&& personnel.getName().equals(AppContext.getClientConfig().getOperatorCode()))
				AppContext.getClientConfig().setUserPassword(
						description);

			// Sent even when the reply was not ok or the password branch was skipped.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			Log.i(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 更新开票员状态
	 */
	public void updateStatus(int operType) {
		try {
			result = new ServiceResult();
			// operType goes out as its decimal text, so 0 becomes "0".
			service.setOperatorFlag(AppContext.getClientConfig(), result,
					selectedPersonnel.getName(), operType + "");

			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			Log.i(tag, e.getMessage(), e);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 生成新的开票员PersonnelId
	 */
	protected String generateNewId() {
		// Returns null for a null or empty list and for any exception, such as a name that is not
		// numeric or is shorter than the taxpayer code plus three characters.
		String customerId = null;
		long maxCustomerId = 0;
		try {
			if (personnelList != null && personnelList.size() > 0) {
				// With one row the new id is that row's name with "001" appended; the prefix is
				// not read in this case.
				if (personnelList.size() == 1) {
					customerId = ((DetailRow) personnelList.get(0)).getName()
							+ "001";
				} else {
					// Exchange sort by numeric name, ascending; it reorders personnelList itself,
					// the list handed to the adapter in onCreate.
					for (int i = 0; i < personnelList.size() - 1; i++) {
						for (int j = i + 1; j < personnelList.size(); j++) {
							DetailRow row1 = (DetailRow) personnelList.get(i);
							DetailRow row2 = (DetailRow) personnelList.get(j);
							if (Long.parseLong(row1.getName()) > Long
									.parseLong(row2.getName())) {
								personnelList.set(i, row2);
								personnelList.set(j, row1);
							}
						}
					}
					// After the sort the last row has the largest name.
					DetailRow row = (DetailRow) personnelList
							.get(personnelList.size() - 1);
					String name = row.getName();

					// 取前缀之后的3位数
					int dmIndex = AppContext.getClientConfig().getTaxpayerCode()
							.length();
					// Only the three characters right after the taxpayer-code prefix are read.
					// Example: prefix "1234" and largest name "1234007" give "007", then 7 + 1 =
					// 8, padded to "008", returning "1234008".
					String number = name.substring(dmIndex, (dmIndex + 3));
					long last3Number = Long.parseLong(number);
					maxCustomerId = last3Number + 1;
					customerId = String.valueOf(maxCustomerId);

					// 判断字符长度，如果是不足三位就在前面补0
					if (customerId.length() == 1) {
						customerId = "00" + customerId;
					} else if (customerId.length() == 2) {
						customerId = "0" + customerId;
					}
					customerId = AppContext.getClientConfig().getTaxpayerCode()
							+ customerId;
				}
			}
			return customerId;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 实现下拉更新接口
	 */
	@Override
	public void onRefresh() {
		loadPersonnel();
	}

	/**
	 * 更新开票员启用/停用数量
	 */
	protected void updateCounts() {
		// Any exception, such as a tag that is not an integer, skips the label update, and both
		// labels keep their earlier text.
		try {
			int enableNumber = 0;
			int disableNumber = 0;

			if (personnelList != null && personnelList.size() > 0) {
				for (Iterator it = personnelList.iterator(); it.hasNext();) {
					// This local DetailRow shadows the service field inside the loop.
					DetailRow service = (DetailRow) it.next();
					// Tag 1 counts as enabled; every other integer counts as disabled.
					if (Integer.parseInt(service.getTag()) == 1)
						enableNumber++;
					else
						disableNumber++;
				}
			}

			enableNumberText
					.setText(getString(R.string.personnel_manager_enable)
							+ "  " + enableNumber);
			disableNumberText
					.setText(getString(R.string.personnel_manager_disable)
							+ "  " + disableNumber);
		} catch (Exception e) {
			// 不提示异常
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			// Message 1 goes out before the reload starts, as in onCreate.
			handler.sendEmptyMessage(1);
			loadPersonnel();
			break;
		case R.id.btn_personnel_manager_add:
			try {
				// Same layout as the edit dialog but left blank, with the add listener on OK
				// instead of the edit one.
				dialog = new CommonDialog(this);
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(
						R.layout.maintenance_personnel_add_layout, null);

				final EditText personnelName = (EditText) layout
						.findViewById(R.id.et_personner_add_username);
				final EditText personnelPass = (EditText) layout
						.findViewById(R.id.et_personner_add_password);

				dialog.setCustomView(layout);
				dialog.setOkButton(
						getString(R.string.sure),
						new PersonnelAddClickListener(this, personnelName,
								personnelPass));
				dialog.setCancelButton(getString(R.string.cancel));

				dialog.show();
			} catch (Exception e) {
				Log.e("MessageInfoActivity", e.getMessage(), e);
				DialogUtils.showExceptionDialog(this, "106001", "添加开票员时出错", e);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.maintenance_personnel_layout);
			getApp().addActivity(this);
			service = new InvoiceApi();
			findViews();
			setListeners();
			// The list is created before the adapter, so both share this one object from the
			// start.
			personnelList = new ArrayList();
			adapter = new PersonnelManagerAdapter(this, personnelList);
			listView.setAdapter(adapter);
			handler.sendEmptyMessage(1);
			loadPersonnel();
		} catch (Exception e) {
			Log.e("MessageInfoActivity", e.getMessage(), e);
			DialogUtils
					.showExceptionDialog(this, "106000", "加载开票员界面时出错", e);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the application's activity list before the framework teardown.
		getApp().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The item comes from the raw list position while the adapter gets that position minus
		// one, so list position 1 marks adapter row 0.
		selectedPersonnel = (DetailRow) parent.getItemAtPosition(position);
		adapter.setSelectedPosition(position - 1);
		adapter.notifyDataSetChanged();
	}
}
