/*
 * Lists AccountRecord entries for the owning NumberPassageAllocationActivity, each row showing
 * four text fields and an allocation button. getView builds or recycles a row through
 * NumberPassageHolder and binds a new NumberPassageClickListener carrying the current position. It
 * then fills the fields. On click, the listener reads the record at that position and hands it to
 * the activity's showAllocationDialog.
 */
package com.solreto.TaxInvoice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.NumberPassageAllocationActivity;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.model.AccountRecord;

import java.util.List;

public class NumberPassageAdapter extends BaseAdapter {

	
	/**
	 * Package-visible so NumberPassageClickListener can call showAllocationDialog through
	 * adapter.activity.
	 */
	NumberPassageAllocationActivity activity;
	
	private LayoutInflater inflater;
	private List items;

	public NumberPassageAdapter(NumberPassageAllocationActivity activity,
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
		NumberPassageHolder holder = null;
		AccountRecord accountRecord=null;
		try{
			// Fetched first; an index outside the list or a non-AccountRecord element throws here
			// and lands in the catch.
			accountRecord=(AccountRecord) getItem(position);
			if (convertView == null) {
				holder = new NumberPassageHolder(this);
				convertView = inflater.inflate(R.layout.number_list_item_layout, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.tv_number_list_item_title);
				holder.invoiceCodeView=(TextView)convertView.findViewById(R.id.tv_number_list_item_invoic_code);
				holder.startEndView=(TextView)convertView.findViewById(R.id.tv_number_list_item_invoice_startend);
				holder.lastUseView=(TextView)convertView.findViewById(R.id.tv_number_list_item_last_use);
				// The button is cached, but its listener is set after the branch so rows taken
				// from the recycler are rebound too.
				holder.button=(Button)convertView.findViewById(R.id.btn_number_list_item_allocation);
						
				convertView.setTag(holder);
			} else {
				// A recycled row keeps its previous position's listener until it is replaced
				// below.
				holder = (NumberPassageHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前行的位置
			holder.button.setOnClickListener(new NumberPassageClickListener(this,position));
			
			// Only the name goes through getInvoiceTypeName; type and street are shown unchanged.
			holder.titleView.setText(AppUtils.getInvoiceTypeName(accountRecord.getName()));
			holder.invoiceCodeView.setText(accountRecord.getType());
			// Joined with a tilde, so region "A" and city "B" display as "A~B"; a null part shows
			// as the text null.
			holder.startEndView.setText(accountRecord.getRegion()+"~"+accountRecord.getCity());
			holder.lastUseView.setText(accountRecord.getStreet());
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

}
