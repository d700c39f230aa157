/*
 * Lists PeriodRecord entries for the owning MonthLimitMoneyRallbackActivity, each row showing four
 * text fields and a button. getView builds or recycles a row through MonthLimitMoneyRallbackHolder
 * and attaches a fresh MonthLimitMoneyRallbackClickListener holding the current position. It then
 * rewrites the fields from the record. A click fetches that record back through getItem and hands
 * it to the activity's showFallbackDialog.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.MonthLimitMoneyRallbackActivity;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

import java.util.List;

public class MonthLimitMoneyRallbackAdapter extends BaseAdapter {

	/**
	 * Package-visible so MonthLimitMoneyRallbackClickListener can call showFallbackDialog through
	 * adapter.activity.
	 */
	MonthLimitMoneyRallbackActivity activity;
	
	private LayoutInflater inflater;
	private List items;

	public MonthLimitMoneyRallbackAdapter(MonthLimitMoneyRallbackActivity activity,
			List data) {
		this.items = data;
		this.inflater = LayoutInflater.from(activity);
		this.activity=activity;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonthLimitMoneyRallbackHolder holder = null;
		PeriodRecord periodRecord=null;
		try{
			// Fetched first, so a bad index or element type throws before any view work and is
			// caught below.
			periodRecord = (PeriodRecord) getItem(position);
			if (convertView == null) {
				holder = new MonthLimitMoneyRallbackHolder(this);
				convertView = inflater.inflate(R.layout.month_limt_money_fallback_list_item_layout, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.tv_month_limt_money_fallback_list_item_title);
				holder.moneyView=(TextView)convertView.findViewById(R.id.tv_month_limt_money_fallback_list_item_money);
				holder.moneiedView=(TextView)convertView.findViewById(R.id.tv_month_limt_money_fallback_list_item_moneied);
				holder.dateView=(TextView)convertView.findViewById(R.id.tv_month_limt_money_fallback_list_item_date);
				// The button reference is cached, but its listener is set outside this branch so
				// recycled rows are rebound.
				holder.button=(Button)convertView.findViewById(R.id.btn_month_limt_money_fallback_list_item_rallback);
						
				convertView.setTag(holder);
			} else {
				// A recycled row's button still holds the old position. Replacing the listener
				// makes a row reused from position 2 for position 5 act on record 5.
				holder = (MonthLimitMoneyRallbackHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前行的位置
			holder.button.setOnClickListener(new MonthLimitMoneyRallbackClickListener(this,position));
			
			// The title passes through getInvoiceTypeName and the date through
			// compactDateToDashed. Start date and remark are shown as returned.
			holder.titleView.setText(AppUtils.getInvoiceTypeName(periodRecord.getName()));
			holder.moneyView.setText(periodRecord.getStartDate());
			holder.moneiedView.setText(periodRecord.getRemark());
			holder.dateView.setText(AppUtils.compactDateToDashed(periodRecord.getDuration()));
		
		}catch(Exception e){
			// Failures are printed only, and the row is returned in whatever state it reached.
			e.printStackTrace();
		}
		return convertView;
	}

}
