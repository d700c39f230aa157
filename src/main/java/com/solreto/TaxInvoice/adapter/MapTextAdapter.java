/*
 * Shows one text line per Map entry, taking the value stored under the invoice_zm_mc key; the
 * row's single TextView is kept as the view tag for reuse.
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
import java.util.Map;

/**
 * map数据适配器
 */
public class MapTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Entries must be Maps holding an invoice_zm_mc value.
     */
    private List items;

    public MapTextAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
        TextView holder;
        try {
            if (view != null) {
                holder = (TextView) view.getTag();
            } else {
                view = inflater.inflate(R.layout.list_item_only_text, null);
                holder = (TextView) view.findViewById(R.id.txtContent);
                view.setTag(holder);
            }

            // A missing key yields null, so toString throws; the exception is logged and the row
            // keeps its previous or layout text.
            holder.setText(((Map) getItem(i)).get("invoice_zm_mc").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
