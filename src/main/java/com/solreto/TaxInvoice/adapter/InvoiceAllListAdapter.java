/*
 * Feeds a ListView of InvoiceListItem summaries: getView reuses each row's InvoiceAllViewHolder
 * through the view tag, fills time, record count and money, then colors the icon by position. The
 * constructor's list is held by reference and indexed directly by getCount, getItem and getItemId.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.InvoiceListItem;

import java.util.List;

/**
 * 总开票Adapter
 */
public class InvoiceAllListAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;

    public InvoiceAllListAdapter(Context context, List items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvoiceAllViewHolder holder;
        try {
            // A recycled view already carries its holder as tag, so findViewById runs only when a
            // row is first inflated.
            if (view != null) {
                holder = (InvoiceAllViewHolder) view.getTag();
            } else {
                holder = new InvoiceAllViewHolder(this);
                view = inflater.inflate(R.layout.invoice_all_list_item_layout, null);
                holder.timeText = (TextView) view.findViewById(R.id.tv_invoice_all_list_item_time);
                holder.recordText = (TextView) view.findViewById(R.id.tv_invoice_all_list_item_record);
                holder.moneyText = (TextView) view.findViewById(R.id.tv_invoice_all_list_item_money);
                holder.iconView = (TextView) view.findViewById(R.id.bg_invoice_all_list_item_icon);
                view.setTag(holder);
            }

            InvoiceListItem listItem = (InvoiceListItem) getItem(i);

            holder.timeText.setText(listItem.getTime());
            // The record count sits in parentheses after a fixed label, and the money below gets a
            // fixed prefix.
            holder.recordText.setText("\u5f00\u7968\u8bb0\u5f55(" + listItem.getRecordCount() + ")");
            holder.moneyText.setText("\uffe5" + listItem.getMoney());

            // Each non-negative position matches exactly one branch, so a recycled row is always
            // recolored: positions 0, 1 and 2 get their own colors, while 3 and 7 both get
            // solreto_fenhong.
            if (i == 0) {
                holder.iconView.setBackgroundResource(R.color.solreto_dahong);
            }
            if (i == 1) {
                holder.iconView.setBackgroundResource(R.color.solreto_qianhong);
            }
            if (i == 2) {
                holder.iconView.setBackgroundResource(R.color.solreto_danhong);
            }
            if (i >= 3) {
                holder.iconView.setBackgroundResource(R.color.solreto_fenhong);
            }


        } catch (Exception e) {
            // Failures, such as a non-InvoiceListItem entry, are only logged, and the row is
            // returned as far as it was filled.
            e.printStackTrace();
        }

        return view;
    }
}
