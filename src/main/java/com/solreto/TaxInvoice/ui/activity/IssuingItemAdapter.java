/*
 * Lists the items added on the issuing screen. Each row shows a name and an amount and has a
 * button that removes the row.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

//已添加品目列表适配器
public class IssuingItemAdapter extends BaseAdapter {

	final InvoiceIssuingActivity activity;
	
	public IssuingItemAdapter(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is read live from pinmuMaps, so notifyDataSetChanged after any change to that
		// list refreshes the rows.
		return activity.pinmuMaps.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssuingItemViewHolder holder = null;
		try{
			// A recycled row brings back its holder from the view tag, which skips inflation and
			// the findViewById lookups.
			if(convertView != null){
				holder = (IssuingItemViewHolder) convertView.getTag();
			}else{	
				holder = new IssuingItemViewHolder(activity);
				LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the ListView sets the layout parameters when it
				// adds the row.
				convertView = vi.inflate(R.layout.itemtabhostlistview, null);
				
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				holder.moneyView = (TextView) convertView.findViewById(R.id.item_money);
				holder.addButton = (ImageView) convertView.findViewById(R.id.item_add);
				convertView.setTag(holder);
	        }
			
			// Adding "" turns a missing value into the text null instead of throwing.
			holder.nameView.setText(activity.pinmuMaps.get(position).get("pinmu_name")+"");
			holder.moneyView.setText(activity.pinmuMaps.get(position).get("pinmu_money")+"");
			// A new listener with the current position is attached on every bind, because recycled
			// rows move to other positions.
			holder.addButton.setOnClickListener(new IssuingItemRemoveListener(this, position));
		}catch(Exception e){
			e.printStackTrace();
		}

	    return convertView;
	}

}
