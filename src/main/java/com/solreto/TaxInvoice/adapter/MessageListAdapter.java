package com.solreto.TaxInvoice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据适配器
 * <p></p>
 * 通过 R.layout.message_list_view_item_layout 生出带图标的单行条目
 */
public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    /**
     * Starts empty so contains() works before setUnreadPositions is ever called.
     */
    private List unreadPositions = new ArrayList(); //存放未读信息的position

    /**
     * 设置未读信息的 position
     *
     * @param unreadPositions 未读信息的 position
     */
    public void setUnreadPositions(List unreadPositions) {
        // Stored as given; a null list makes contains() throw on the next inflate, which is
        // caught.
        this.unreadPositions = unreadPositions;
    }

    public MessageListAdapter(Context context, List items) {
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
    public View getView(int i, View v, ViewGroup viewGroup) {

        DetailItemHolder holder;

        try {
            if (v != null) {
                holder = (DetailItemHolder) v.getTag();
            } else {
                holder = new DetailItemHolder(this);

                v = this.inflater.inflate(R.layout.message_list_view_item_layout, null);

                holder.titleView = (TextView) v.findViewById(R.id.tv_message_list_item_title);
                holder.memberView = (TextView) v.findViewById(R.id.tv_message_list_item_info);
                holder.amountView = (TextView) v.findViewById(R.id.tv_message_list_item_time);
                holder.iconView = (ImageView) v.findViewById(R.id.iv_message_list_item_icon);

                // contains(i) boxes i to an Integer, so the list must hold Integers for a position
                // to match.
                if (unreadPositions.contains(i)) {
                    holder.titleView.setTextColor(Color.RED);
                    if (((MessageItem) items.get(i)).getType().equals("01")) {
                        holder.iconView.setImageResource(R.drawable.message_set_nor);
                    } else if (((MessageItem) items.get(i)).getType().equals("02")) {
                        holder.iconView.setImageResource(R.drawable.guangbo_nor);
                    }
                }
                v.setTag(holder);
            }

            // Text fields are rebound on every call, whether the row is new or recycled.
            holder.titleView.setText(((MessageItem) items.get(i)).getTitle());
            holder.memberView.setText(((MessageItem) items.get(i)).getInfo());
            holder.amountView.setText(((MessageItem) items.get(i)).getTime());

            // For state "1" or "2" this overrides any icon set for an unread row; other type and
            // state pairs leave the icon unchanged. A null type or state throws here and is
            // caught.
            if (((MessageItem) items.get(i)).getType().equals("01")
                    && ((MessageItem) items.get(i)).getState().equals("1")) {
                holder.iconView.setImageResource(R.drawable.message_set_press);
            } else if (((MessageItem) items.get(i)).getType().equals("01")
                    && ((MessageItem) items.get(i)).getState().equals("2")) {
                holder.iconView.setImageResource(R.drawable.message_set_nor);
            } else if (((MessageItem) items.get(i)).getType().equals("02")
                    && ((MessageItem) items.get(i)).getState().equals("1")) {
                holder.iconView.setImageResource(R.drawable.guangbo_press);
            } else if (((MessageItem) items.get(i)).getType().equals("02")
                    && ((MessageItem) items.get(i)).getState().equals("2")) {
                holder.iconView.setImageResource(R.drawable.guangbo_nor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

}
