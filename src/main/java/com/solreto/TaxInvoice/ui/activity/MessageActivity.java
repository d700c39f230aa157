/*
 * Shows the current clerk's messages, kept in a local table named message and read one page at a
 * time through helper, filtered by operator code. loadMessagesFromDb appends one page to the
 * shared messages list and skips rows already in it; each header pull reads the next page.
 * fetchMessagesFromServer asks the invoice service for a system message using the highest stored
 * id, saves an ok reply as a new row, then rebuilds the list from page 0. readIds collects the ids
 * of messages whose detail screen came back with RESULT_CANCELED and is passed to the adapter for
 * its unread marks.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.MessageListAdapter;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.MessageItem;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.TaxInvoice.view.FooterRefreshListener;
import com.solreto.TaxInvoice.view.HeaderRefreshListener;
import com.solreto.TaxInvoice.view.PullToRefreshView;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.InvoiceRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements
		HeaderRefreshListener, FooterRefreshListener {



	private Button leftButton, rightButton;
	private TextView titleText;
	TextView footerView;
	
	/**
	 * pageIndex is the local page to read and starts at 0; maxId keeps its last value when
	 * loadMaxId finds no row.
	 */
	private int pageIndex = 0, maxId;
	/**
	 * messages is the list the adapter shows; readIds holds message ids, autoboxed, not list
	 * positions.
	 */
	private List messages, readIds;
	/**
	 * Shared by loadMessagesFromDb and loadMaxId, and each of them reassigns it.
	 */
	private Cursor cursor;
	MessageListAdapter adapter;
	ListView listView;
	/**
	 * Read in onActivityResult to mark a message read; nothing in this class assigns it.
	 */
	int selectedId;
	PullToRefreshView refreshView;
	protected MyApplication app;
	String tag = getClass().getSimpleName();
	Handler handler = new MessageHandler(this);

	{
		readIds = new ArrayList();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (ListView) findViewById(R.id.lv_message_listview);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		// INVISIBLE hides the button but keeps its space in the title bar.
		rightButton.setVisibility(View.INVISIBLE);
		titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
		titleText.setText(getString(R.string.message_title));
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		leftButton.setOnClickListener(new MessageBackClickListener(this));
	}

	/**
	 * 从数据库加载消息信息
	 */
	private void loadMessagesFromDb() {
		try {
			// 从信息表中获取信息
			cursor = helper.queryPage("message", pageIndex, "m_kpy_dm=?",
					AppContext.getClientConfig().getOperatorCode());
			// Returns before sending message 2, so an empty page changes nothing.
			if (null == cursor || cursor.getCount() == 0) {
				return;
			}
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Log.i(tag, cursor.getString(cursor.getColumnIndex("m_kpy_dm")));
				MessageItem row = new MessageItem();
				row.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
				row.setInfo(cursor.getString(cursor.getColumnIndex("m_info")));
				row.setSource(cursor.getString(cursor.getColumnIndex("m_laiyuan")));
				row.setLink(cursor.getString(cursor.getColumnIndex("m_lianjie")));
				row.setState(cursor.getString(cursor.getColumnIndex("m_state")));
				row.setTime(cursor.getString(cursor.getColumnIndex("m_time")));
				row.setTitle(cursor.getString(cursor.getColumnIndex("m_title")));
				row.setClerkCode(cursor.getString(cursor.getColumnIndex("m_kpy_dm")));
				row.setType(cursor.getString(cursor.getColumnIndex("m_leixing")));

				// The duplicate check relies on MessageItem.equals; without an override, equals
				// compares identity and every newly built row passes.
				if (!messages.contains(row)) {
					messages.add(row);
				}
				cursor.moveToNext();
			}
			cursor.close();
			// footerView was added with addHeaderView in onCreate. It is removed once any rows are
			// read, on the UI thread.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "102202", "查询消息出错", e);
		}
	}

	/**
	 * 从服务器端接收返回的消息
	 */
	final void fetchMessagesFromServer() {
		try {
			// maxId is refreshed from the table first; if the table has no row for this operator,
			// it keeps its earlier value, 0 at the start.
			loadMaxId();
			InvoiceApi service = new InvoiceApi();
			ServiceResult result = new ServiceResult();
			Log.i("TAG", "发送的系统消息maxid为:" + Integer.toString(maxId));
			InvoiceRow ir = service.querySystemInfo(
					AppContext.getClientConfig(), result,
					Integer.toString(maxId), " ", "0");

			Log.i(tag, result.status);
			// The equals check alone decides the branch. A null status throws and ends in the
			// update-failure message.
			if (result.status == "ok" || result.status.equals("ok")) {

				ContentValues cv = new ContentValues();
				// Reply fields map onto columns: code is parsed as the integer id, total is the
				// text, name the source, status the link, region the time, quantity the title. A
				// code that is not an integer throws and ends in the update-failure message.
				cv.put("m_id", Integer.parseInt(ir.getCode()));
				cv.put("m_info", ir.getTotal());
				cv.put("m_laiyuan", ir.getName());
				cv.put("m_lianjie", ir.getStatus());
				// Every stored server message gets state "1".
				cv.put("m_state", "1");
				cv.put("m_time", ir.getRegion());
				cv.put("m_title", ir.getQuantity());
				cv.put("m_kpy_dm", AppContext.getClientConfig()
						.getOperatorCode());
				cv.put("m_leixing", ir.getType());
				helper.insertRow(cv, "message");

			} else if (result.status == "err" || result.status.equals("err")) {
				/* 发送错误消息 */
				postHandlerMessage(handler, 3, 0, 0, result.message);
			} else if (result.status == "3" || result.status.equals("3")) {
				// Status "3" sends code 3 with no text, while the other non-ok branches attach
				// one.
				handler.sendEmptyMessage(3);
			} else if (result.status == "4" || result.status.equals("4")) {
				postHandlerMessage(handler, 3, 0, 0, result.message);
			} else if (result.status == "5" || result.status.equals("5")) {
				// Status "5" carries fixed text instead of result.message.
				postHandlerMessage(handler, 3, 0, 0, "没有更多的数据");
			} else {
				postHandlerMessage(handler, 3, 0, 0, getString(R.string.common_error_msg_update_failure));
			}
			// Whatever the reply, the list is rebuilt from the first local page so that new
			// inserts appear, on the UI thread, where the adapter reads it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// pageIndex is reset after the clear, so loadMessagesFromDb reads page 0
					// again.
					if (messages != null && messages.size() > 0)
						messages.clear();
					pageIndex = 0;
					loadMessagesFromDb();
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			postHandlerMessage(handler, 3, 0, 0, getString(R.string.common_error_msg_update_failure));
		}
	}

	/**
	 * 从数据库获取最大消息ID
	 */
	private void loadMaxId() {
		try {
			cursor = helper.queryMaxId("message", "m_kpy_dm=?",
					AppContext.getClientConfig().getOperatorCode());
			if (null == cursor || cursor.getCount() == 0) {
				return;
			}
			cursor.moveToFirst();
			// The query is expected to return a column named maxid.
			maxId = cursor.getInt(cursor.getColumnIndex("maxid"));
			cursor.close();
		} catch (Exception e) {
			// Errors reach standard output only, and maxId is left unchanged.
			System.out.println(e.getMessage());
			e.printStackTrace();
		} 
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Advances before reading, so each pull adds the following page to what is shown; nothing
		// here moves pageIndex back.
		pageIndex++;
		loadMessagesFromDb();
		adapter.notifyDataSetChanged();
		// Called after the load has run in this method, so the refresh indicator stops only once
		// the page is in.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Starts a new thread on each pull; the refresh view is not marked complete here.
		new MessageLoadThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_CANCELED is what MessageInfoActivity's back handling returns.
		if (requestCode == 0 && resultCode == RESULT_CANCELED) {
			// Ids already recorded are skipped, so the adapter is refreshed only for a newly read
			// message.
			if (!readIds.contains(selectedId)) {
				readIds.add(selectedId);
				adapter.setUnreadPositions(readIds);
				adapter.notifyDataSetChanged();// 更新未读标志
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Must come before setContentView; Android rejects window features requested after the
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.message_list_view_layout);
			app = getApp();
			app.addActivity(this);
			initViews();

			messages = new ArrayList();
			adapter = new MessageListAdapter(this, messages);
			bindListeners();

			// Page 0 is loaded before the adapter is attached, so the first draw already has local
			// rows.
			loadMessagesFromDb();// 如果本地有消息就加载本地的消息
			if (messages.size() == 0) {
				footerView = new TextView(this);
				footerView.setGravity(Gravity.CENTER_HORIZONTAL);
				footerView.setText("暂时没有新的数据，请稍后再试或下拉刷新");
				// Added only when the first page is empty and before setAdapter, which older
				// Android versions require for header views; false makes it unselectable.
				listView.addHeaderView(footerView, null, false);
				footerView.setClickable(false);
				footerView.setEnabled(false);
			}
			listView.setAdapter(adapter);
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
			DialogUtils.showExceptionDialog(this, "102201", "消息界面初始化出错", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("TAG", "===================" + messages.size());
		// pageIndex is reset only when the list had rows; with an empty list, the reload uses the
		// current page index.
		if (null != messages && messages.size() > 0) {
			messages.clear();
			pageIndex = 0;
		}
		loadMessagesFromDb();
		adapter.notifyDataSetChanged();
	}
}
