/*
 * Timer job that polls the server for new system messages for the current operator. It reads the
 * highest stored message id, passes it to querySystemInfo, keeps the returned record in the
 * service's shared messageStore field and signals the service's handler, which stores it or
 * reports that no reply came.
 */
package com.solreto.TaxInvoice.service;

import android.database.Cursor;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.TimerTask;

class NoopTimerTask extends TimerTask {
    final MessageService service;

    NoopTimerTask(MessageService service) {
        this.service = service;
    }

    // 向服务器取本地最大编号之后的下一条系统消息(77777),收到后由MessageHandler写入消息盒子
    @Override
    public void run() {
        try {
            int maxId = 0;
            Cursor cursor = this.service.invoiceDao.queryMaxId("message", "m_kpy_dm=?",
                    AppContext.getClientConfig().getOperatorCode());
            // With no stored messages the query starts from id 0.
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(cursor.getColumnIndex("maxid"));
            }
            cursor.close();
            ServiceResult result = new ServiceResult();
            this.service.messageStore = new InvoiceApi().querySystemInfo(AppContext.getClientConfig(),
                    result, Integer.toString(maxId), " ", "0");
            // Statuses other than ok and 4 send nothing, so the fetched record is ignored.
            if ("ok".equals(result.status)) {
                this.service.handler.sendEmptyMessage(0);
            } else if ("4".equals(result.status)) {
                this.service.handler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
