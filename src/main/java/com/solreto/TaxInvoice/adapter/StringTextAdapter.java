package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppUtils;

import java.util.List;

/**
 * String 数据基准适配器
 * String 类型数据一般是指单一文本内容，只需要对应放到
 * 指定的文本框中
 * <p></p>
 * 通过 R.layout.list_item_only_text 生出纯文本的单行条目
 */
public class StringTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public StringTextAdapter(Context context, List items) {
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
            // Inflate and tag only when there is no view to recycle; the tag is the TextView
            // itself.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_only_text, null);
                holder = (TextView) view.findViewById(R.id.txtContent);
                view.setTag(holder);
            } else {
                holder = (TextView) view.getTag();
            }
            // Items must be Strings and pass through AppUtils.getInvoiceTypeName. A non-String fails
            // the cast and is caught, so a recycled row keeps its previous text.
            holder.setText(AppUtils.getInvoiceTypeName((String) getItem(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
