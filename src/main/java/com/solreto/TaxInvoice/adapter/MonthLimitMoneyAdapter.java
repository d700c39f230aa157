/*
 * Lists PeriodRecord entries for the owning MonthLimitMoneyActivity, one row per record with five
 * text fields and an allocation button. getView builds or recycles a row through
 * MonthLimitMoneyHolder. It then gives the button a new MonthLimitMoneyClickListener carrying the
 * current position and rewrites every field. A click looks the record up again through getItem and
 * passes it to the activity's showAllocationDialog.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.MonthLimitMoneyActivity;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

import java.util.List;

public class MonthLimitMoneyAdapter extends BaseAdapter {

	/**
	 * Package-visible so MonthLimitMoneyClickListener can reach showAllocationDialog through
	 * adapter.activity.
	 */
	MonthLimitMoneyActivity activity;
	
	private LayoutInflater inflater;
	private List items;

	public MonthLimitMoneyAdapter(MonthLimitMoneyActivity activity,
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
		MonthLimitMoneyHolder holder = null;
		PeriodRecord periodRecord=null;
		try{
			// The record is read before any view work; an index outside the list or a
			// non-PeriodRecord element throws here and lands in the catch below.
			periodRecord = (PeriodRecord) getItem(position);
			if (convertView == null) {
				holder = new MonthLimitMoneyHolder(this);
				convertView = inflater.inflate(R.layout.monty_limit_comptence_list_item_layout, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.tv_month_limit_money_title);
				holder.billingView=(TextView)convertView.findViewById(R.id.tv_month_limit_money_billing);
				holder.limitView=(TextView)convertView.findViewById(R.id.tv_month_limit_money);
				holder.moneiedView=(TextView)convertView.findViewById(R.id.tv_month_limit_money_moneied);
				holder.dateView=(TextView)convertView.findViewById(R.id.tv_month_limit_money_money_date);
				
				
				// Only the button reference is cached here; its listener is set after this branch
				// so that recycled rows get it too.
				holder.button=(Button)convertView.findViewById(R.id.btn_month_limit_money_allocation);
						
				convertView.setTag(holder);
			} else {
				// A recycled row still carries the listener for the position it showed before,
				// which is why the listener is replaced on each call. Example: a row drawn at
				// position 3 and reused for position 7 gets a listener built with 7, so its click
				// opens the dialog for record 7.
				holder = (MonthLimitMoneyHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前行的位置
			holder.button.setOnClickListener(new MonthLimitMoneyClickListener(this,position));
			
			// Name and duration pass through AppUtils helpers; code, start date and remark are
			// shown as returned.
			holder.titleView.setText(AppUtils.getInvoiceTypeName(periodRecord.getName()));
			holder.billingView.setText(periodRecord.getCode());
			holder.limitView.setText(periodRecord.getStartDate());
			holder.moneiedView.setText(periodRecord.getRemark());
			holder.dateView.setText(AppUtils.compactDateToDashed(periodRecord.getDuration()));
			 
			
		
		}catch(Exception e){
			// Failures are only printed; the partly bound row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

}
