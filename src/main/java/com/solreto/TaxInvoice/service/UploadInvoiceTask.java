/*
 * Timer job that uploads one pending offline invoice per run. It reads the upload interval from
 * the system-variable table and reschedules itself when that changes, then picks the newest record
 * whose isSuccess is 0. It loads that invoice's header and item rows, packs them into a ReportRow
 * and a list of SummaryRow, and sends them with uploadInvoiceVerbose. The record is then marked 1
 * or 2 from the reply; when no record is pending, the task cancels itself and stops the service.
 * The service's database, taxDevice, invoiceList and currentRecordId fields carry state between
 * these steps.
 */
package com.solreto.TaxInvoice.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.TimerTask;

// 定时上传
class UploadInvoiceTask extends TimerTask {

    /**
     * Owning service; it is also the Context for the DAO and holds the timer and the shared upload
     * state.
     */
    final UploadInvoiceService service;

    UploadInvoiceTask(UploadInvoiceService owner) {
        this.service = owner;
    }

    @Override
    public void run() {
        try {
            // The DAO is created lazily on the first run and then reused by later runs through the
            // service.
            if (this.service.database == null) {
                this.service.database = new InvoiceDao(this.service);
            }
            // 获取上传时间间隔
            Cursor c_xtbl_time = this.service.database.queryRows(DbConstants.xtblTable, "key=?",
                    new String[]{"AndroidCacheInvliceOfflineUploadInterval"},
                    null, null);
            if (c_xtbl_time != null && c_xtbl_time.getCount() > 0) {
                c_xtbl_time.moveToFirst();
                try {
                    // The value is taken as milliseconds, since it is passed straight to
                    // scheduleAtFixedRate.
                    int interval = Integer.parseInt(c_xtbl_time
                            .getString(c_xtbl_time.getColumnIndex("value")));
                    // 间隔有变化时按新的间隔重新安排定时任务
                    if (interval != this.service.intervalMillis) {
                        this.service.intervalMillis = interval;
                        // Cancelling stops only future runs of this instance; the current run goes
                        // on to upload. The replacement task gets the new value as both delay and
                        // period, e.g. a stored 60000 against a current 30000 gives a run every 60
                        // seconds.
                        cancel();
                        this.service.timer.scheduleAtFixedRate(new UploadInvoiceTask(this.service), interval, interval);
                    }
                } catch (Exception e) {
                    // A non-numeric value is logged and the current schedule is kept.
                    Log.i("UploadService", "系统变量转换出错！");
                }
            } else {
                Log.i("UploadService", "没有从系统变量表中找到数据");
            }
            if (c_xtbl_time != null) {
                c_xtbl_time.close();
            }
            // 查询需要上传的数据
            Cursor c_off = this.service.database.queryRows(DbConstants.fpUploadTable, "isSuccess=?",
                    new String[]{"0"}, "kpTime desc", "0," + 1);
            Log.i("UploadService", "c_off查询结果条数:" + c_off.getCount());
            Cursor c_tk = null;
            if (c_off != null && c_off.getCount() > 0) {
                Log.i("UploadService", "c_off表数据查询成功");
                c_off.moveToFirst();
                // The id is kept as a string on the service for the where clause of the status
                // update below.
                this.service.currentRecordId = c_off.getInt(c_off.getColumnIndex("id")) + "";

                // 有待上传记录时，查询对应的发票信息
                c_tk = this.service.database.queryRows(DbConstants.invoiceTable,
                        "tk_daima=? and tk_haoma=? and tk_login_zhanghao=? and " +
                                "tk_dengji_xuhao=?",
                        new String[]{
                                c_off.getString(c_off.getColumnIndex("fpdm")),
                                c_off.getString(c_off.getColumnIndex("fphm")),
                                c_off.getString(c_off.getColumnIndex("account")),
                                c_off.getString(c_off.getColumnIndex("djxh"))
                        },
                        null, null);
            } else {
                Log.i("UploadService", "关闭服务");
                // 没有数据就取消
                cancel();
                // Stopping the service does not end this run; with c_tk left null, the rest of the
                // run only closes cursors.
                this.service.stopSelf();
            }
            if (c_off != null) {
                c_off.close();
            }

            // Only the first matching invoice row is used, even if several share the code, number,
            // account and sequence.
            if (c_tk != null && c_tk.getCount() > 0) {
                Log.i("UploadService", "c_tk表数据查询成功");
                c_tk.moveToFirst();
                this.service.taxDevice = new ReportRow();
                this.service.taxDevice.setGroup(c_tk.getString(c_tk.getColumnIndex("tk_dengji_xuhao")));
                this.service.taxDevice.setName(c_tk.getString(c_tk.getColumnIndex("tk_daima")));
                this.service.taxDevice.setCode(c_tk.getString(c_tk.getColumnIndex("tk_haoma")));
                // Status is always sent as 1; the remaining fields mix invoice columns with values
                // from the current ClientConfig.
                this.service.taxDevice.setStatus("1");
                this.service.taxDevice.setRemark(c_tk.getString(c_tk.getColumnIndex("tk_fukuanfang")));
                this.service.taxDevice.setDescription(AppContext.invoiceKind + "");
                this.service.taxDevice.setSubtotal(AppContext.getClientConfig().getTaxpayerName());
                this.service.taxDevice.setTax(AppContext.getClientConfig().getTaxpayerNumber());
                this.service.taxDevice.setAmount(AppContext.getClientConfig().getIdType());
                // Period and opening both receive the configured system time with its date
                // separators removed.
                this.service.taxDevice.setPeriod(AppUtils.removeDateSeparators(AppContext.getClientConfig().getSystemTime()));
                this.service.taxDevice.setOpening(AppUtils.removeDateSeparators(AppContext.getClientConfig().getSystemTime()));
                this.service.taxDevice.setEndDate(AppContext.getClientConfig().getOperatorName());
                this.service.taxDevice.setSuffix(AppContext.getClientConfig().getOperatorName());
                this.service.taxDevice.setPrefix(AppContext.getClientConfig().getOperatorCode());
                this.service.taxDevice.setType(AppContext.getClientConfig().getTaxOfficeCode());
                this.service.taxDevice.setCategory(AppContext.getClientConfig().getTaxOfficeName());
                // 大写发票金额
                String priceString = c_tk.getString(c_tk.getColumnIndex("tk_total_money"));
                // A non-numeric total throws here; the outer catch logs it and the record stays at
                // isSuccess 0, so a later run can pick it again.
                this.service.taxDevice.setRate(AppUtils.formatAmountInChinese(Double.parseDouble(priceString)));
                this.service.taxDevice.setDiscount(AppContext.getClientConfig().getTaxpayerPhone());
                // 小写发票金额
                this.service.taxDevice.setPrice(priceString);
                // 行业标识
                this.service.taxDevice.setOwner(c_tk.getString(c_tk.getColumnIndex("tk_hangye")));

                // The list is rebuilt for every upload, so items never carry over from an earlier
                // invoice.
                this.service.invoiceList = new ArrayList<SummaryRow>();
                c_tk.moveToFirst();
                // Items are matched by invoice code and number only.
                Cursor c_mx = this.service.database.queryRows(DbConstants.invoicePinmuTable,
                        "pm_daima=? and pm_haoma=?",
                        new String[]{
                                c_tk.getString(c_tk.getColumnIndex("tk_daima")),
                                c_tk.getString(c_tk.getColumnIndex("tk_haoma"))
                        },
                        null, null);
                Log.i("UploadService", "c_mx查询结果条数:" + c_mx.getCount());
                if (c_mx != null && c_mx.getCount() > 0) {
                    Log.i("UploadService", "c_mx表数据查询成功");
                    c_mx.moveToFirst();
                    for (int i = 0; i < c_mx.getCount(); i++) {
                        SummaryRow invoice = new SummaryRow();
                        Log.i("UpdateService", "子目代码----------------------->" +
                                c_mx.getString(c_mx.getColumnIndex("pm_zmdm")));
                        // Items are numbered from 1 in cursor order, e.g. the third row gets
                        // header 3.
                        invoice.setHeader(i + 1 + "");
                        invoice.setFooter(c_mx.getString(c_mx.getColumnIndex("pm_pinmu")));
                        invoice.setFourth(c_mx.getString(c_mx.getColumnIndex("pm_zmdm")));
                        invoice.setDebit(c_mx.getString(c_mx.getColumnIndex("pm_money")));
                        invoice.setTitle(c_mx.getString(c_mx.getColumnIndex("pm_daima")));
                        invoice.setSubtitle(c_mx.getString(c_mx.getColumnIndex("pm_haoma")));
                        this.service.invoiceList.add(invoice);
                        c_mx.moveToNext();
                    }
                }
                if (c_mx != null) {
                    c_mx.close();
                }
                ClientConfig login = AppContext.getClientConfig();
                ServiceResult result = new ServiceResult();
                if (login == null) {
                    Log.e("UploadService", "LoginInfo 为 null");
                }
                if (this.service.taxDevice == null) {
                    Log.e("UploadService", "FPK 为 null");
                }
                if (this.service.invoiceList == null) {
                    Log.e("UploadService", "mxList 为 null");
                }
                if (this.service.invoiceList != null && this.service.taxDevice != null) {
                    InvoiceApi api = new InvoiceApi();
                    api.uploadInvoiceVerbose(login, result, this.service.taxDevice, this.service.invoiceList);
                    Log.e("UploadService", "--------------------------------->" + result.status);
                    Log.e("UploadService", "--------------------------------->" + result.message);
                    ContentValues upData = null;
                    // ok marks the record 1 with the login time as its upload time, err marks it 2
                    // with the server message, and any other status leaves it at 0.
                    if ("ok".equals(result.status)) {
                        upData = new ContentValues();
                        upData.put("isSuccess", "1");
                        upData.put("uploadTime", AppContext.getClientConfig().getLoginTime());
                        upData.put("uploadLog", "成功");
                    } else if ("err".equals(result.status)) {
                        upData = new ContentValues();
                        upData.put("isSuccess", "2");
                        upData.put("uploadLog", result.message);
                    }
                    if (upData != null) {
                        int update_off = this.service.database.updateRows(DbConstants.fpUploadTable, upData,
                                "id=?", new String[]{this.service.currentRecordId});
                        // The service's uploadInvoices is called only when the status row was
                        // actually changed.
                        if (update_off > 0) {
                            this.service.uploadInvoices();
                        }
                        Log.i("UploadService", "全部操作成功！马上进入下一次操作！");
                    }
                } else {
                    Log.i("UploadService", "有东西为空鸟！");
                }
            }
            // c_tk is closed here rather than inside the branch, since it stays null when no
            // pending record was found.
            if (c_tk != null) {
                c_tk.close();
            }
        } catch (Exception e) {
            // Any exception is only logged, and a record not yet updated keeps its status for a
            // later run.
            Log.e("UploadService", "上传任务出错", e);
        }
    }
}
