/*
 * Shows a raw list of ItemRow records as read-only rows of the list_item_distributed layout, seven
 * text fields each and no buttons. getView inflates a row once, caches its TextViews in a
 * DistributedViewHolder kept in the view tag, and refills every field on each call so a recycled
 * row never keeps the previous record's values.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.ItemRow;

import java.util.List;

public class DistributedAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;

	@SuppressWarnings("rawtypes")
	public DistributedAdapter(Context context, List items) {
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
		DistributedViewHolder holder;

		ItemRow record;
		View retView = convertView;

		try {
			// The record is read before any view work, so a bad position or a non-ItemRow item
			// throws here and convertView is returned as it was passed in.
			record = (ItemRow) getItem(position);

			if (retView == null) {
				holder = new DistributedViewHolder(this);
				retView = inflater.inflate(
						R.layout.list_item_distributed, null);
				
				holder.titleView = (TextView) retView.findViewById(R.id.tv_distributed_title);
				holder.taxDateView = (TextView) retView
						.findViewById(R.id.tv_tax_date);
				holder.clerkView = (TextView) retView
						.findViewById(R.id.tv_invoice_clerk);
				holder.startDateView = (TextView) retView
						.findViewById(R.id.tv_start_date);
				holder.endDateView = (TextView) retView
						.findViewById(R.id.tv_end_date);
				holder.excessMoneyView = (TextView) retView
						.findViewById(R.id.tv_excess_money);
				holder.excessBalanceView = (TextView) retView
						.findViewById(R.id.tv_excess_balance);
				
				retView.setTag(holder);
			} else {
				holder = (DistributedViewHolder) retView.getTag();
			}

			// The views receive, in order, amount, price, quantity, total, tax rate, discount and
			// notes; the view names describe layout slots, not the values placed in them.
			holder.titleView.setText(record.getAmount());
			holder.clerkView.setText(record.getPrice());
			
			holder.taxDateView.setText(record.getQuantity());
			holder.startDateView.setText(record.getTotal());
			holder.endDateView.setText(record.getTaxRate());
			holder.excessMoneyView.setText(record.getDiscount());
			holder.excessBalanceView.setText(record.getNotes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
