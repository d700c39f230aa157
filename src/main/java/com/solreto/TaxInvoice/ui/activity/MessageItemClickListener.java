/*
 * When a message row is tapped, copies the item into a ContentValues row with m_state "2" and
 * writes it back through the activity's helper. It then opens MessageInfoActivity with the title,
 * body, time and source as extras. The tapped position is kept in activity.selectedId. Failures
 * are logged under the activity tag and shown in an exception dialog with code 102203.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.MessageItem;
import com.solreto.TaxInvoice.util.DialogUtils;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        try {

            // arg2 is the position in the adapter view and is passed straight to
            // getItemAtPosition, which counts any header rows.
            activity.selectedId = arg2;
            MessageItem item = (MessageItem) arg0
                    .getItemAtPosition(activity.selectedId);
            ContentValues values = new ContentValues();

            Log.i("ID等于", item.getId() + "");
            values.put("m_id", item.getId());
            values.put("m_info", item.getInfo());
            values.put("m_laiyuan", item.getSource());
            values.put("m_lianjie", item.getLink());
            // Mark the message as read
            values.put("m_state", "2");
            values.put("m_time", item.getTime());
            values.put("m_title", item.getTitle());
            // The operator code is taken from the current client config, not from the item.
            values.put("m_kpy_dm", AppContext.getClientConfig().getOperatorCode());
            values.put("m_leixing", item.getType());
            // Called with the table name "message", the state "2" and the item id.
            activity.helper.updateMessage(values, "message", "2", item.getId());
            Intent intent = new Intent(activity,
                    MessageInfoActivity.class);
            intent.putExtra("tile", item.getTitle());
            intent.putExtra("content", item.getInfo());
            intent.putExtra("time", item.getTime());
            intent.putExtra("toForm", item.getSource());
            // Request code 0 lets the activity's result callback react when the detail screen
            // closes.
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            Log.e(activity.tag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(activity, "102203",
                    "查询消息明细异常.", e);
        }

    }
}
