/*
 * Feeds activity.printers to the printer list, one row per PrinterItem, showing its icon on a
 * radio button and its name.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

class PrinterListAdapter extends BaseAdapter {
	final ChoosePrinterActivity activity;

	PrinterListAdapter(ChoosePrinterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.printers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.printers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled through a PrinterViewHolder kept in the view tag, so findViewById runs
		// only when a row is first inflated.
		PrinterViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PrinterViewHolder(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_choose_printer, null);
			viewHolder.radioButton = (RadioButton) convertView
					.findViewById(R.id.rdo_check);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.txt_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PrinterViewHolder) convertView
					.getTag();
		}

		// The checked look comes only from the item's icon resource; the radio button's own
		// checked state is never set here, so a row's look changes only through its iconRes and a
		// redraw.
		viewHolder.radioButton.setButtonDrawable(((PrinterItem) activity
				.printers.get(position)).getIconRes());

		viewHolder.nameView.setText(((PrinterItem) activity.printers
				.get(position)).getName());

		return convertView;
	}
}
