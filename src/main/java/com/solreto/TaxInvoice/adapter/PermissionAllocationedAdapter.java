/*
 * Shows PeriodRecord entries as read-only permission_allocationed_list_item_layout rows with six
 * text fields and no buttons. getView inflates a row once, caches its TextViews in a
 * PermissionAllocationedViewHolder in the view tag, then reads the record at that position and
 * fills every field on each call.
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
import com.solreto.invoice.model.PeriodRecord;

import java.util.List;

public class PermissionAllocationedAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;

	@SuppressWarnings("rawtypes")
	public PermissionAllocationedAdapter(Context context, List items) {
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
		PermissionAllocationedViewHolder holder;

		PeriodRecord record;
		View retView = convertView;

		try {
			if (retView == null) {
				holder = new PermissionAllocationedViewHolder(this);
				retView = inflater.inflate(
						R.layout.permission_allocationed_list_item_layout, null);
				holder.titleView = (TextView) retView.findViewById(R.id.tv_permsiion_allocationed_list_item_title);
				holder.memberView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocationed_list_item_member);
				holder.monthMoneyView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocationed_list_item_month_money);
				holder.cacheMoneyedView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocationed_list_item_cache_moneyed);
				holder.monthMoneyedView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocationed_list_item_month_moneyed);
				holder.dateView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocationed_list_item_date);

				retView.setTag(holder);
			} else {
				holder = (PermissionAllocationedViewHolder) retView.getTag();
			}
			// The record is read only after the holder is ready, so if getItem or the cast fails
			// the row view is still returned with whatever text it already had: layout defaults
			// for a new row, the previous record's values for a recycled one.
			record = (PeriodRecord) getItem(position);
			
			//发票类型名称
			holder.titleView.setText(AppUtils.getInvoiceTypeName(record.getName()));
			//所属人
			holder.memberView.setText(record.getCode());
			holder.monthMoneyView.setText(record.getEndDate());
			holder.cacheMoneyedView.setText(record.getOpenDate());
			holder.monthMoneyedView.setText(record.getCategory());
			// The duration goes through AppUtils.compactDateToDashed; end date, open date and
			// category are shown as returned.
			holder.dateView.setText(AppUtils.compactDateToDashed(record.getDuration()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
