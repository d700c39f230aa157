/*
 * Shows AccountRecord entries as read-only store_list_item_layout rows with five text fields.
 * getView inflates a row once, caches its TextViews in a StoreListViewHolder in the view tag, and
 * on each call fills them from the record at that position, with the invoice type name looked up
 * through AppUtils.getInvoiceTypeName.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.AccountRecord;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;

	@SuppressWarnings("rawtypes")
	public StoreListAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StoreListViewHolder holder;

		AccountRecord record;
		View retView = convertView;

		try {
			if (retView == null) {
				holder = new StoreListViewHolder(this);
				retView = inflater.inflate(R.layout.store_list_item_layout,
						null);
				holder.titleView = (TextView) retView
						.findViewById(R.id.tv_store_list_item_title);
				holder.codeView = (TextView) retView
						.findViewById(R.id.tv_store_list_item_code);
				holder.startEndNumberView = (TextView) retView
						.findViewById(R.id.tv_store_list_item_startend_number);
				holder.lastNumberView = (TextView) retView
						.findViewById(R.id.tv_store_list_item_last_number);
				holder.memberView = (TextView) retView
						.findViewById(R.id.tv_store_list_item_member);

				retView.setTag(holder);
			} else {
				holder = (StoreListViewHolder) retView.getTag();
			}
			// Fetched after the holder is ready, so a failing getItem or cast still returns the
			// row view with its earlier text, since the catch below swallows the exception.
			record = (AccountRecord) getItem(position);
			holder.memberView.setText(record.getOwner());
			holder.titleView.setText(AppUtils.getInvoiceTypeName(record.getName()));
			holder.codeView.setText(record.getType());
			// Region and city are joined with a tilde, so A and B show as A~B; a null part is
			// printed as the word null by string concatenation.
			holder.startEndNumberView.setText(record.getRegion() + "~"
					+ record.getCity());
			holder.lastNumberView.setText(record.getLastNumber());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
