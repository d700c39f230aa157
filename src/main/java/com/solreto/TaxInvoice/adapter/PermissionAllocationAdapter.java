/*
 * Shows PeriodRecord entries for PermissionsMaintenanceActivity as
 * permission_allocation_list_item_layout rows with six text fields and an allocation button.
 * getView inflates a row once, keeps its views in a PermissionAllocationViewHolder in the view
 * tag, and on every call rebinds the button and refills the texts. The button's
 * PermissionAllocationClickListener holds the row position and, on click, asks the activity to
 * show its allocation dialog for the item found at that position.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.PermissionsMaintenanceActivity;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

import java.util.List;

public class PermissionAllocationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;
	/**
	 * Package-visible so PermissionAllocationClickListener can call showAllocationDialog.
	 */
	PermissionsMaintenanceActivity activity;

	@SuppressWarnings("rawtypes")
	public PermissionAllocationAdapter(PermissionsMaintenanceActivity activity, List items) {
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
		PermissionAllocationViewHolder holder;

		PeriodRecord record;
		View retView = convertView;

		try {
			// Read first, so a bad position or a non-PeriodRecord item throws before any view is
			// built and convertView is returned as passed in.
			record = (PeriodRecord) getItem(position);

			if (retView == null) {
				holder = new PermissionAllocationViewHolder(this);
				retView = inflater.inflate(
						R.layout.permission_allocation_list_item_layout, null);
				holder.titleView = (TextView) retView.findViewById(R.id.tv_permsiion_allocation_list_item_title);
				holder.memberView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocation_list_item_member);
				holder.monthMoneyView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocation_list_item_month_money);
				holder.yesMonthMoneyView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocation_list_item_yes_month_money);
				holder.monthMoneyedView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocation_list_item_month_moneyed);
				holder.dateView = (TextView) retView
						.findViewById(R.id.tv_permsiion_allocation_list_item_date);
				holder.allocationButton = (Button) retView
						.findViewById(R.id.btn_permsiion_allocation_list_item_allocation);

				retView.setTag(holder);
			} else {
				holder = (PermissionAllocationViewHolder) retView.getTag();
			}
			// Rebound on each call because a recycled row now stands for a new position; the
			// listener stores the position, not the record.
			holder.allocationButton
					.setOnClickListener(new PermissionAllocationClickListener(this, position));
			//发票类型名称
			holder.titleView.setText(AppUtils.getInvoiceTypeName(record.getName()));
			//所属人
			holder.memberView.setText(record.getCode());
			// End date, open date and category fill the three middle views; the duration is passed
			// through AppUtils.compactDateToDashed before it fills the date view.
			holder.monthMoneyView.setText(record.getEndDate());
			holder.yesMonthMoneyView.setText(record.getOpenDate());
			holder.monthMoneyedView.setText(record.getCategory());
			holder.dateView.setText(AppUtils.compactDateToDashed(record.getDuration()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
