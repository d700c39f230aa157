/*
 * Lists PeriodRecord entries for the owning PermissionRallbackActivity, each row with six text
 * fields and a button. getView creates a PermissionAllocationHolder with this adapter when
 * inflating a new row, and otherwise takes the holder from the recycled view's tag. It binds an
 * ItemButtonListener built from this adapter and the current position, then rewrites all six
 * fields from the record. The activity reference is kept package-visible for code in this package.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.PermissionRallbackActivity;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.PeriodRecord;

import java.util.List;

public class PermissionRallbackAdapter extends BaseAdapter {

	/**
	 * Package-visible so classes in this package, such as a listener holding this adapter, can
	 * reach the activity.
	 */
	PermissionRallbackActivity activity;
	
	private LayoutInflater inflater;
	private List items;

	/**
	 * 用户权限回收列表适配器
	 * @param activity
	 * @param data
	 */
	public PermissionRallbackAdapter(PermissionRallbackActivity activity, List data) {
		// The caller's list is stored as is; the adapter reads it on demand, and elements are cast
		// to PeriodRecord in getView.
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
		// The position serves as the id, so ids follow the index, not the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PermissionAllocationHolder holder = null;
		PeriodRecord periodRecord=null;
		try{
			// Read before any view work, so a wrong index or element type throws here and is
			// caught below.
			periodRecord=(PeriodRecord) getItem(position);
			if (convertView == null) {
				holder = new PermissionAllocationHolder(this);
				convertView = inflater.inflate(R.layout.permission_fallback_list_item_layout, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.tv_permsiion_fallback_list_item_title);
				holder.memberView=(TextView)convertView.findViewById(R.id.tv_permsiion_fallback_list_item_member);
				holder.monthMoneyView=(TextView)convertView.findViewById(R.id.tv_permsiion_fallback_list_item_month_money);
				holder.yesMonthMoneyView=(TextView)convertView.findViewById(R.id.tv_permsiion_fallback_list_item_yes_month_money);
				holder.monthMoneyedView=(TextView)convertView.findViewById(R.id.tv_permsiion_fallback_list_item_month_moneyed);
				holder.dateView=(TextView)convertView.findViewById(R.id.tv_permsiion_fallback_list_item_date);
				
				
				
				
				
				// Only the button reference is cached; its listener is set after the branch so
				// that recycled rows are rebound too.
				holder.allocationButton=(Button)convertView.findViewById(R.id.btn_permsiion_fallback_list_item_allocation);
						
				convertView.setTag(holder);
			} else {
				// A reused row's button still carries the listener from its previous position
				// until the replacement below.
				holder = (PermissionAllocationHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前行的位置
			holder.allocationButton.setOnClickListener(new ItemButtonListener(this,position));
			
			// The name goes through getInvoiceTypeName and the duration through
			// compactDateToDashed. Code, end date, open date and category are shown as returned.
			holder.titleView.setText(AppUtils.getInvoiceTypeName(periodRecord.getName()));
			holder.memberView.setText(periodRecord.getCode());
			holder.monthMoneyView.setText(periodRecord.getEndDate());
			holder.yesMonthMoneyView.setText(periodRecord.getOpenDate());
			holder.monthMoneyedView.setText(periodRecord.getCategory());
			holder.dateView.setText(AppUtils.compactDateToDashed(periodRecord.getDuration()));
		}catch(Exception e){
			// Failures are only printed; the row is returned as far as binding got.
			e.printStackTrace();
		}
		return convertView;
	}

}
