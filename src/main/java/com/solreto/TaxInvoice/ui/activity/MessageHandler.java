/*
 * Handles codes sent by worker threads such as MessageLoadThread and applies them to the message
 * list views of MessageActivity. It runs on the thread of the looper the handler was created with.
 * Exceptions from the view calls are printed and not rethrown, so one failed update does not stop
 * later messages.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Main-thread handler. 0 refreshes the list and ends pull-to-refresh, 1 only refreshes, 2 removes
 * the placeholder row, and 3 toasts msg.obj when present. Other codes are ignored.
 */
class MessageHandler extends Handler {

    final MessageActivity activity;

    MessageHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    activity.adapter.notifyDataSetChanged();
                    activity.refreshView.onRefreshComplete();
                    break;
                case 1:
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 2:
                    activity.listView.removeHeaderView(activity.footerView);
                    break;
                case 3:
                    if (msg.obj != null) {
                        // String.valueOf accepts any object, so senders may pass non-string values
                        // in msg.obj.
                        String text = String.valueOf(msg.obj);
                        activity.showToast(text, Toast.LENGTH_SHORT, 0);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
