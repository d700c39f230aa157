/*
 * Binds a raw list of device-name strings to list rows, inflating one device_name layout per row
 * and caching a view holder in the row's tag so recycled rows skip the view lookup. Each row's
 * background selector depends on where it sits, so a lone row, the first row, the last row and
 * middle rows get different drawables.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

import java.util.List;

public class DeviceNameAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;
	public DeviceNameAdapter(Context context,@SuppressWarnings("rawtypes") List items){
		 this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceNameViewHolder holder;
		String deviceName;
		View retView = convertView;
		try {
			if (retView == null) {
				holder = new DeviceNameViewHolder(this);
				retView = inflater.inflate(R.layout.device_name, null);
				holder.nameView = (TextView) retView.findViewById(R.id.tv_device_name);
				
				retView.setTag(holder);
			} else {
				holder = (DeviceNameViewHolder) retView.getTag();
			} 
			
			// Each item must be a String; any other type throws ClassCastException here, which the
			// catch below swallows, leaving the row with its earlier text.
			deviceName = ((String) items.get(position)).toString();
			holder.nameView.setText(deviceName);
			
			// 按位置选择列表项背景
			if (items.size() == 1){
				// A one-item list takes this branch first, so its only row is never treated as
				// both top and bottom; with three items, positions 0, 1 and 2 fall to the top, mid
				// and bottom branches.
				retView.setBackgroundResource(R.drawable.bt_list_single_selector);   
		    }else if (position == 0){
		    	retView.setBackgroundResource(R.drawable.bt_list_top_selector);  
		    }else if (position == (items.size() - 1)){
		    	retView.setBackgroundResource(R.drawable.bt_list_bottom_selector);  
		    }else if ((position > 0)&&(position < (items.size() ))){
		    	retView.setBackgroundResource(R.drawable.bt_list_mid_selector);  	    	
		    } 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}

}
