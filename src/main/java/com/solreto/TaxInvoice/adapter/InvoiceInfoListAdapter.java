/*
 * Feeds a ListView of InvoiceItem lines: getView reuses the InvoiceInfoViewHolder stored as the
 * view tag, then writes the item text, money, unit price and quantity. Empty or null values fall
 * back to zero placeholders, so a recycled row never keeps the previous item's value.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.InvoiceItem;

import java.util.List;

/**
 * 开票详情列表适配器
 */
public class InvoiceInfoListAdapter extends BaseAdapter {
    /**
     * Held by reference; getView casts each entry to InvoiceItem.
     */
    private List items;
    private LayoutInflater inflater;

    public InvoiceInfoListAdapter(Context context, List items) {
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
        InvoiceInfoViewHolder viewHodler;
        try {
            // The tag was set when the view was first inflated, so later calls skip findViewById.
            if (view != null) {
                viewHodler = (InvoiceInfoViewHolder) view.getTag();
            } else {
                viewHodler = new InvoiceInfoViewHolder(this);
                view = inflater.inflate(R.layout.invoice_info_list_item_layout, null);
                viewHodler.itemsText = (TextView) view.findViewById(R.id.tv_invoice_info_list_item_items);
                viewHodler.moneyText = (TextView) view.findViewById(R.id.tv_invoice_info_list_item_money);
                viewHodler.priceText = (TextView) view.findViewById(R.id.tv_invoice_info_list_item_price);
                viewHodler.numberText = (TextView) view.findViewById(R.id.tv_invoice_info_list_item_number);
                view.setTag(viewHodler);
            }

            InvoiceItem item = (InvoiceItem) getItem(i);

            // Item text is written as is, with no fallback, unlike the three fields below.
            viewHodler.itemsText.setText(item.getItems());

            // TextUtils.isEmpty treats null and "" alike; either gives the prefix plus 0.00
            // instead of the prefix followed by "null".
            if (!TextUtils.isEmpty(item.getMoney())) {
                viewHodler.moneyText.setText("\uffe5" + item.getMoney());
            } else {
                viewHodler.moneyText.setText("\uffe50.00");
            }
            if (!TextUtils.isEmpty(item.getPrice())) {
                viewHodler.priceText.setText("\uffe5" + item.getPrice());
            } else {
                viewHodler.priceText.setText("\uffe50.00");
            }
            // Quantity is shown without a prefix; an empty or null value shows 0.
            if (!TextUtils.isEmpty(item.getQuantity())) {
                viewHodler.numberText.setText(item.getQuantity());
            } else {
                viewHodler.numberText.setText("0");
            }

        } catch (Exception e) {
            // A failed cast or lookup is only logged and the partly filled row is returned.
            e.printStackTrace();
        }

        return view;
    }
}
