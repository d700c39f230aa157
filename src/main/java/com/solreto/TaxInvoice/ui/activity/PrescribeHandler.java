/*
 * Updates the offline invoice list on the UI thread for three codes: 0 builds a fresh adapter over
 * activity.items, 2 refreshes the existing adapter, and 3 calls onRefreshComplete and shows
 * msg.obj as text when present.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.adapter.OfflineInvoiceAdapter;
import com.solreto.TaxInvoice.database.InvoiceDao;

class PrescribeHandler extends Handler {
	final OffLinePrescribeActivity activity;

	PrescribeHandler(final OffLinePrescribeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 0:
			activity.adapter = new OfflineInvoiceAdapter(this.activity, this.activity.items);
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setSelection(activity.pageIndex * InvoiceDao.pageSize);
			// The footer is removed when fewer than 10 items are held; this literal is separate
			// from InvoiceDao.pageSize.
			if (activity.items.size() < 10) {
				activity.listView.removeFooterView(activity.footerView);
			}
			break;

		case 2:
			// noMoreData acts once: it removes the footer, selects the row five from the end, e.g.
			// row 18 of 23, shows the done toast and is reset to false.
			if (activity.noMoreData) {
				activity.listView.removeFooterView(activity.footerView);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.items.size() - 5);
				activity.showToast(activity.getString(R.string.common_toast_message_load_done), 0, 1);
				activity.noMoreData = false;
			} else {
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.pageIndex * InvoiceDao.pageSize);
				if (activity.items.size() < 10) {
					activity.listView.removeFooterView(activity.footerView);
				}
			}
			break;

		case 3:
			activity.listView.onRefreshComplete();
			if (null != msg.obj) {
				String _msg = String.valueOf(msg.obj);
				activity.showToast(_msg, 0, 0);
			}
			break;
		default:
			break;
		}
	}
}
