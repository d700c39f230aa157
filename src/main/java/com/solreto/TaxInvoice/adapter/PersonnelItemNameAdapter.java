/*
 * Lists DetailRow entries as single text lines showing each entry's notes, reusing the TextView
 * stored as the view tag when a view is recycled.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.DetailRow;

import java.util.List;

/**
 * 人员列表中的每个 item 用户名 Adapter , 即持有 person 的信息
 */
public class PersonnelItemNameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getView casts each entry to DetailRow.
     */
    private List items;

    public PersonnelItemNameAdapter(Context context, List items) {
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
            // Only a freshly inflated view needs findViewById; a recycled one already carries its
            // TextView as tag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_only_text, null);
                holder = (TextView) view.findViewById(R.id.txtContent);
                view.setTag(holder);
            } else {
                holder = (TextView) view.getTag();
            }

            // A non-DetailRow entry fails the cast and is only logged, leaving the row's earlier
            // text.
            holder.setText(((DetailRow) getItem(i)).getNotes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
