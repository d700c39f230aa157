/*
 * Lists ItemRow entries for the owning OverrateBackSpaceActivity, each row having seven text
 * fields and a distribute button. getView builds or recycles a row through
 * OverrateBackSpaceHolder. It attaches a new DistributionClickListener that holds the row's record
 * itself, not its position, then writes seven ItemRow values into the text views. The activity
 * reference gives listeners a path back to the screen.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.OverrateBackSpaceActivity;
import com.solreto.invoice.model.ItemRow;

import java.util.List;

public class OverrateBackSpaceAdapter extends BaseAdapter {

	/**
	 * Package-visible; it is not read in this class, but other classes in the package can reach
	 * the activity through it.
	 */
	OverrateBackSpaceActivity activity;
	
	private LayoutInflater inflater;
	private List items;

	public OverrateBackSpaceAdapter(OverrateBackSpaceActivity activity,List data) {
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
		OverrateBackSpaceHolder holder = null;
		ItemRow itemRow=null;
		try{
			// The row is fetched first and reused below both for the listener and for the text, so
			// both refer to the same record.
			itemRow = (ItemRow) getItem(position);
			if (convertView == null) {
				holder = new OverrateBackSpaceHolder(this);
				convertView = inflater.inflate(R.layout.list_item_backspace, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.tv_distribute_title);
				holder.taxDateView=(TextView)convertView.findViewById(R.id.tv_tax_date);
				holder.clerkView=(TextView)convertView.findViewById(R.id.tv_invoice_clerk);
				holder.startDateView=(TextView)convertView.findViewById(R.id.tv_start_date);
				holder.endDateView=(TextView)convertView.findViewById(R.id.tv_end_date);
				
				holder.excessMoneyView=(TextView)convertView.findViewById(R.id.tv_excess_money);
				holder.excessBalanceView=(TextView)convertView.findViewById(R.id.tv_excess_balance);
				// The button is cached here; its listener is replaced after the branch on each
				// call.
				holder.distributeButton=(Button)convertView.findViewById(R.id.btn_distribute);
						
				convertView.setTag(holder);
			} else {
				// A recycled row's button still holds the previous record until the new listener
				// below replaces it.
				holder = (OverrateBackSpaceHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前行的数据
			holder.distributeButton.setOnClickListener(new DistributionClickListener(this,itemRow));
			
			
			// Each of the seven fields is shown exactly as its ItemRow getter returns it, with no
			// formatting.
			holder.titleView.setText(itemRow.getAmount());
			holder.clerkView.setText(itemRow.getPrice());
			holder.taxDateView.setText(itemRow.getQuantity());
			holder.startDateView.setText(itemRow.getTotal());
			holder.endDateView.setText(itemRow.getTaxRate());
			
			holder.excessMoneyView.setText(itemRow.getDiscount());
			holder.excessBalanceView.setText(itemRow.getNotes());
		}catch(Exception e){
			// Failures are printed only, and the partly bound row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

}
