/*
 * Shows ItemRow records for OverrateDistributionActivity as rows of list_item_distribution, seven
 * text fields and a distribute button each. getView inflates a row once and caches its views in an
 * OverrateDistributionViewHolder held in the view tag, then on each call rebinds the button and
 * all seven texts to the record at that position. A button click goes through
 * OverrateDistributionClickListener to the activity's showDistributionDialog with that record.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.OverrateDistributionActivity;
import com.solreto.invoice.model.ItemRow;

import java.util.List;

public class OverrateDistributionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;
	/**
	 * Package-visible so OverrateDistributionClickListener can reach showDistributionDialog.
	 */
	OverrateDistributionActivity activity;

	@SuppressWarnings("rawtypes")
	public OverrateDistributionAdapter(OverrateDistributionActivity activity, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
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
		OverrateDistributionViewHolder holder;

		ItemRow record;
		View retView = convertView;

		try {
			// Fetched before the inflate check; the row's click listener captures this record.
			// A bad position or a non-ItemRow item throws here, and convertView is
			// returned unchanged.
			record = (ItemRow) getItem(position);

			if (retView == null) {
				holder = new OverrateDistributionViewHolder(this);
				retView = inflater.inflate(
						R.layout.list_item_distribution, null);
				
				holder.titleView = (TextView) retView.findViewById(R.id.tv_distribute_title);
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
				
				holder.distributeButton = (Button) retView
						.findViewById(R.id.btn_distribute);

				retView.setTag(holder);
			} else {
				holder = (OverrateDistributionViewHolder) retView.getTag();
			}
			// A new listener is attached on every bind, not only at inflation, because a recycled
			// row must open the dialog for its current record rather than the one it first showed.
			holder.distributeButton
					.setOnClickListener(new OverrateDistributionClickListener(this, record));

			// Amount goes to the title view and price to the clerk view; quantity, total, tax
			// rate, discount and notes follow in the lines below.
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
