/*
 * Reacts to codes sent by NoopTimerTask on the Looper it is bound to. Code 0 copies the
 * MessageService's last fetched message into a new row of the message table, and code 4 shows a
 * toast that the server gave no reply.
 */
package com.solreto.TaxInvoice.service;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.model.AppContext;

// 接收系统消息，并把消息写入消息盒子
class MessageHandler extends Handler {
    final MessageService service;

    MessageHandler(MessageService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    // The counter is raised before the row is built, so it still grows when
                    // parsing or the insert fails.
                    MessageService.messageCount++;
                    ContentValues row = new ContentValues();
                    // A non-numeric code throws here; the catch below only logs it, and the
                    // message is not stored.
                    row.put("m_id",
                            Integer.parseInt(this.service.messageStore.getCode()));
                    row.put("m_info", this.service.messageStore.getTotal());
                    row.put("m_laiyuan", this.service.messageStore.getName());
                    row.put("m_lianjie", this.service.messageStore.getStatus());
                    // New rows start with state 1 and carry the current operator code.
                    row.put("m_state", "1");
                    row.put("m_time", this.service.messageStore.getRegion());
                    row.put("m_title", this.service.messageStore.getQuantity());
                    row.put("m_kpy_dm", AppContext.getClientConfig().getOperatorCode());
                    row.put("m_leixing", this.service.messageStore.getType());
                    this.service.invoiceDao.insertRow(row, "message");
                    break;
                case 4:
                    Toast.makeText(this.service, "未收到服务器返回信息", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
