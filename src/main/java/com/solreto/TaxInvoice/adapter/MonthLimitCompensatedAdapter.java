/*
 * Supplies a list view with read-only rows built from PeriodRecord entries in a caller-supplied
 * list. getView inflates a row only when the list has no recycled view to offer. It caches the
 * row's five text views in a MonthLimitCompensatedHolder stored as the view's tag, then writes the
 * record at the requested position into them. No buttons or listeners are attached, so these rows
 * only display data.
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

public class MonthLimitCompensatedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied. getCount and getItem read it live, so changes the caller
	 * makes show up after the list is told to refresh. Elements are cast to PeriodRecord in
	 * getView.
	 */
	private List items;

	public MonthLimitCompensatedAdapter(Context context,
			List data) {
		this.items = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the index rather than the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonthLimitCompensatedHolder holder = null;
		try{
			// A null convertView means there is nothing to recycle. The row is inflated and its
			// views are looked up once here, and later calls reach them through the tag.
			if (convertView == null) {
				holder = new MonthLimitCompensatedHolder(this);
				convertView = inflater.inflate(R.layout.monty_limit_comptenced_list_item_layout, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.tv_month_limit_compenteced_list_item_title);
				holder.memberView=(TextView)convertView.findViewById(R.id.tv_month_limit_compenteced_list_item_member);
				holder.moneyView=(TextView)convertView.findViewById(R.id.tv_month_limit_compenteced_list_item_money);
				holder.moneiesView=(TextView)convertView.findViewById(R.id.tv_month_limit_compenteced_list_item_moneies);
				holder.dateView=(TextView)convertView.findViewById(R.id.tv_month_limit_compenteced_list_item_date);
				
				// The tag is the only link from a recycled row back to its holder; the else branch
				// relies on it being set here.
				convertView.setTag(holder);
			} else {
				holder = (MonthLimitCompensatedHolder) convertView.getTag();
			}
			
			PeriodRecord periodRecord=  (PeriodRecord) getItem(position);
			
			// All five fields are rewritten on each call so a recycled row does not keep the
			// previous record's text. The name goes through getInvoiceTypeName and the duration
			// through compactDateToDashed.
			holder.titleView.setText(AppUtils.getInvoiceTypeName(periodRecord.getName()));
			holder.memberView.setText(periodRecord.getCode());
			holder.moneyView.setText(periodRecord.getStartDate());
			holder.moneiesView.setText(periodRecord.getRemark());
			holder.dateView.setText(AppUtils.compactDateToDashed(periodRecord.getDuration()));
		
		}catch(Exception e){
			// Any failure in casting or binding is only printed, and the row is returned as far as
			// it got.
			e.printStackTrace();
		}
		return convertView;
	}

}
