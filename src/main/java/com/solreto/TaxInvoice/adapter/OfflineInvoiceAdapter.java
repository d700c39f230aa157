/*
 * Shows InvoiceRecord entries as four-column rows whose text colour depends on the record's
 * status. getView inflates a row through a LayoutInflater taken from the stored context whenever
 * nothing is recycled. It caches the views in a TextViewHolder tag, sets the colour from the
 * status, and then writes payer name, invoice number, amount and issue time. There are no click
 * handlers, so rows only display data.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.InvoiceRecord;

import java.util.List;

public class OfflineInvoiceAdapter extends BaseAdapter {

	
	private Context context; //用于加载布局
	private List items; //items列表

    /**
     * 构造函数
     * @param context
     * @param data
     */
	public OfflineInvoiceAdapter(Context context,
			List data) {
		// Kept by reference; each call to getView reads the current element at the position again.
		this.items = data;
		this.context = context;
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
		TextViewHolder holder = null;
		try{
			// A new row is inflated only when the list offers none to recycle; later calls reach
			// the cached views through the tag.
			if (convertView == null) {
				holder = new TextViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_offline, null);
				holder.firstView = ((TextView) convertView
						.findViewById(R.id.tv_fkfmc));
				holder.secondView = ((TextView) convertView
						.findViewById(R.id.tv_fphm));
				holder.thirdView = ((TextView) convertView
						.findViewById(R.id.tv_fpje));
				holder.fourthView = ((TextView) convertView
						.findViewById(R.id.tv_kpTime));
				convertView.setTag(holder);
			} else {
				holder = (TextViewHolder) convertView.getTag();
			}
			// 按状态设置文字颜色
			if (((InvoiceRecord) items.get(position)).getStatus().equals("0")) {
				holder.firstView.setTextColor(Color.YELLOW);
				holder.secondView.setTextColor(Color.YELLOW);
				holder.thirdView.setTextColor(Color.YELLOW);
				holder.fourthView.setTextColor(Color.YELLOW);
			} else if (((InvoiceRecord) items.get(position)).getStatus().equals("1")) {
				holder.firstView.setTextColor(Color.GREEN);
				holder.secondView.setTextColor(Color.GREEN);
				holder.thirdView.setTextColor(Color.GREEN);
				holder.fourthView.setTextColor(Color.GREEN);
			} else if (((InvoiceRecord) items.get(position)).getStatus().equals("2")) {
				holder.firstView.setTextColor(Color.RED);
				holder.secondView.setTextColor(Color.RED);
				holder.thirdView.setTextColor(Color.RED);
				holder.fourthView.setTextColor(Color.RED);
			}
			// Text is written on each call after the colour step, so recycled rows do not keep
			// older values.
			holder.firstView.setText(((InvoiceRecord) items.get(position)).getPayerName());
			holder.secondView.setText(((InvoiceRecord) items.get(position)).getInvoiceNumber());
			holder.thirdView.setText(((InvoiceRecord) items.get(position)).getAmount());
			holder.fourthView.setText(((InvoiceRecord) items.get(position)).getIssueTime());
		}catch(Exception e){
			// A null status makes equals throw before the text is set; that and any other failure
			// is only printed.
			e.printStackTrace();
		}
		return convertView;
	}
	
}
