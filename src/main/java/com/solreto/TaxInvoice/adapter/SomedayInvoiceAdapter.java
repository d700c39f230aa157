/*
 * Feeds a ListView of InvoiceListItem entries showing name, number, money and time, and grays out
 * entries whose status is not 1. getView inflates a new row on every call and never reuses the
 * recycled view, so each row starts with the layout's default colors.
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
import com.solreto.TaxInvoice.model.InvoiceListItem;

import java.util.List;

/**
 * 查询发票详情Adapter
 */
public class SomedayInvoiceAdapter extends BaseAdapter {

    private List items;
    /**
     * Kept to build a LayoutInflater on each getView call.
     */
    private Context context;

    public SomedayInvoiceAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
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
        SomedayInvoiceViewHolder viewHolder;
        try {
            // Inflating a fresh row every time means gray text set for one entry never carries
            // over to an entry with status 1.
            viewHolder = new SomedayInvoiceViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.invoice_someday_list_item_layout, null);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_invoice_someday_list_item_name);
            viewHolder.numberText = (TextView) view.findViewById(R.id.tv_invoice_someday_list_item_number);
            viewHolder.moneyText = (TextView) view.findViewById(R.id.tv_invoice_someday_list_item_money);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_invoice_someday_list_item_time);

            view.setTag(viewHolder);

            InvoiceListItem item = (InvoiceListItem) getItem(i);

            viewHolder.nameText.setText(item.getName());
            viewHolder.numberText.setText(item.getNumber());
            viewHolder.moneyText.setText("\uffe5" + item.getMoney());
            viewHolder.timeText.setText(item.getTime());

            // Any status other than "1" grays all four fields; a null status throws and is caught,
            // leaving the filled row in default colors.
            if (!item.getStatus().equals("1")) {
                viewHolder.nameText.setTextColor(Color.GRAY);
                viewHolder.numberText.setTextColor(Color.GRAY);
                viewHolder.moneyText.setTextColor(Color.GRAY);
                viewHolder.timeText.setTextColor(Color.GRAY);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
