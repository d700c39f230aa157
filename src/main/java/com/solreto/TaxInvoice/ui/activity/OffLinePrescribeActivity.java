/*
 * Lists locally stored invoice records for the session's getDjxh() value, one page at a time, from
 * DbConstants.fpUploadTable. loadData turns each cursor row into an InvoiceRecord, puts that page
 * in items and sends message 0 to handler. Scrolling to the bottom advances pageIndex and loads
 * again, and a pull refresh reloads the current page. loadData runs on the calling thread, which
 * for onCreate and scroll callbacks is the UI thread.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.OfflineInvoiceAdapter;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.InvoiceRecord;
import com.solreto.TaxInvoice.view.CustomListView;
import com.solreto.TaxInvoice.view.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OffLinePrescribeActivity extends BaseActivity implements
		OnScrollListener, RefreshListener {
	CustomListView listView;
	View footerView;
	OfflineInvoiceAdapter adapter;
	List items;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Page number passed to helper.queryPage. It starts at 0 and is only increased, by
	 * onScrollStateChanged.
	 */
	int pageIndex = 0;
	/**
	 * Set to true when a queried page has no rows. Nothing in this class resets it.
	 */
	boolean noMoreData = false;

	private Handler handler = new PrescribeHandler(this);

	/**
	 * 组件初始化方法
	 */
	private void initViews() {
		this.leftButton = (Button) findViewById(R.id.btn_title_left);
		this.rightButton = (Button) findViewById(R.id.btn_title_right);
		this.listView = (CustomListView) findViewById(R.id.lv_offline_listview);
		this.items = new ArrayList();
		this.footerView = this.getLayoutInflater().inflate(R.layout.footer,
				null);
		this.listView.addFooterView(footerView);
	}

	/**
	 * 显示本地数据列表
	 */
	private void loadData() {
		Cursor cursor = null;
		try {
			cursor = helper.queryPage(DbConstants.fpUploadTable,
					pageIndex, "djxh=?", AppContext.getClientConfig().getDjxh());
			// A null or empty page leaves items unchanged and only sets noMoreData. A page with
			// rows clears items first, so items holds one page rather than every page read so far.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 有新的数据刷新，清空缓存
				items.clear();
				for (int i = 0; i < cursor.getCount(); i++) {
					InvoiceRecord item = new InvoiceRecord();
					item.setAccount(cursor.getString(cursor
							.getColumnIndex("account")));
					item.setDjxh(cursor.getString(cursor
							.getColumnIndex("djxh")));
					item.setFkfmc(cursor.getString(cursor
							.getColumnIndex("fkfmc")));
					item.setFpdm(cursor.getString(cursor
							.getColumnIndex("fpdm")));
					item.setFphm(cursor.getString(cursor
							.getColumnIndex("fphm")));
					item.setIsSuccess(cursor.getString(cursor
							.getColumnIndex("isSuccess")));
					item.setKpje(cursor.getString(cursor
							.getColumnIndex("kpje")));
					item.setId(cursor.getString(cursor
							.getColumnIndex("id")));
					item.setKpTime(cursor.getString(cursor
							.getColumnIndex("kpTime")));
					item.setUploadLog(cursor.getString(cursor
							.getColumnIndex("uploadLog")));
					item.setUploadTime(cursor.getString(cursor
							.getColumnIndex("uploadTime")));
					items.add(item);
					cursor.moveToNext();
				}
			} else {
				noMoreData = true;
			}
			// Message 0 is sent for every page that is read, with or without rows. An exception
			// skips it and is swallowed, and the finally block closes the cursor in every case.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 字段绑定事件实现方法
	 */
	private void bindListeners() {
		listView.setonRefreshListener(this);
		listView.setOnScrollListener(this);
		leftButton.setOnClickListener(new FinishClickListener2(this));
		rightButton.setOnClickListener(new RefreshClickListener(this));
		footerView.setOnClickListener(new RemoveFooterClickListener(this));
		listView.setOnItemClickListener(new EmptyItemClickListener(this));
	}

	@Override
	public void onRefresh() {
		// Reloads the current pageIndex, then sends message 3.
		loadData();
		handler.sendEmptyMessage(3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_offlineprescribe);
		initViews();
		// The first page is read before the listeners are bound.
		loadData();
		bindListeners();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstItemIndex(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// 滚动停止且已到列表底部时，加载下一页数据
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: with 20 items, loading triggers when the last visible position is 21.
			// pageIndex is advanced before loadData, so it still moves forward when the next page
			// turns out empty. Message 2 follows the load.
			if (arg0.getLastVisiblePosition() - 1 == items.size()) {
				pageIndex++;
				loadData();
				handler.sendEmptyMessage(2);
			}
		}
	}
}
