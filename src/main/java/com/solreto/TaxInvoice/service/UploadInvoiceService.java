/*
 * Runs UploadInvoiceTask on a Timer every intervalMillis milliseconds after a five-second delay.
 * It also offers uploadInvoices(), which applies taxDevice's values to in-memory records and
 * database rows; that method reads taxDevice and database, so both must be set before it runs.
 * onDestroy() stops the timer on the timer's own thread before closing the database.
 */
package com.solreto.TaxInvoice.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solreto.TaxInvoice.database.DbConstants;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.ReportRow;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时上传服务
 * 
 * 
 */
public class UploadInvoiceService extends Service {
    
    Timer timer; 
    List invoiceList;
    InvoiceDao database;
    ReportRow taxDevice;
    String pendingValue = "";
    String currentRecordId;
    // 定时任务的执行间隔（毫秒）
    int intervalMillis = 10;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		TimerTask timerTask = new UploadInvoiceTask(this);
		// intervalMillis is 10, so the task is due every 10 ms. With a fixed rate, a slow run is
		// followed by back-to-back catch-up runs.
		timer.scheduleAtFixedRate(timerTask, 1000 * 5, intervalMillis);			
	}
	
	final void uploadInvoices() {
		// Only NumberFormatException is caught here; any other exception reaches the caller.
		try {
			AccountRecord[] accounts = AppContext.getAccountRecords();
			for (int i = 0; i < accounts.length; i++) {				
				// The first account whose type equals taxDevice's name and whose region-to-city
				// range holds the code, both ends inclusive, gets the code as its street and in
				// the Zjsyh column. For example, code 105 with region 100 and city 200 matches.
				// The loop stops after that update whether or not a row changed.
				if (accounts[i].getType().equals(taxDevice.getName())) {
					if (Integer.parseInt(taxDevice.getCode()) >= Integer.parseInt(accounts[i].getRegion()) && Integer.parseInt(taxDevice.getCode()) <= Integer.parseInt(accounts[i].getCity())) {
						accounts[i].setStreet(taxDevice.getCode());
						ContentValues invoiceValues = new ContentValues();
						invoiceValues.put("Zjsyh", taxDevice.getCode());
						int u = database.updateRows(DbConstants.kpyHdTable, invoiceValues, "Djxh=?", new String[] { AppContext.getClientConfig()
								.getDjxh() });
						if (u > 0) {
							Log.i("TAG", "------------------------->开票员号段修改成功！");
							break;
						} else {
							Log.i("TAG", "------------------------->开票员号段修改失败！");
							break;
						}
					}
				}
			}
			CodeRecord[] codes = AppContext.getCodeRecords();
			ClientConfig config = AppContext.getClientConfig();
			for (int i = 0; i < codes.length; i++) {
				// Only the first code record matching AppContext.invoiceKind is changed. With
				// quota control, the price is subtracted from its amount: 1000 - 150.5 gives
				// 849.5, stored as plain double text. Without quota control, the price is added
				// and the sum is formatted by formatDecimal2. The same value goes to the Kpje
				// column and to the in-memory record.
				if (codes[i].getCode().equals(AppContext.invoiceKind) && config.isQuotaControlled()) {
					String value = Double.parseDouble(codes[i].getType()) - Double.parseDouble(taxDevice.getPrice()) + "";
					ContentValues updateValues = new ContentValues();
					updateValues.put("Kpje", value);
					database.updateRows(DbConstants.kpyQxTable, updateValues, "Djxh=?", new String[] { AppContext.getClientConfig().getDjxh() });
					codes[i].setType(value);
					break;
				} else
					if (codes[i].getCode().equals(AppContext.invoiceKind) && !config.isQuotaControlled()) {
					String value = AppUtils.formatDecimal2(Double.parseDouble(codes[i].getType()) + Double.parseDouble(taxDevice.getPrice()));
					ContentValues updateValues = new ContentValues();
					updateValues.put("Kpje", value);
					database.updateRows(DbConstants.kpyQxTable, updateValues, "Djxh=?", new String[] { AppContext.getClientConfig().getDjxh() });
					codes[i].setType(value);
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		final Timer t = timer;
		timer = null;
		try {
			// 在定时线程上排在当前任务之后执行，停止定时器并关闭数据库
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					t.cancel();
					if (database != null) {
						database.close();
					}
				}
			}, 0);
		} catch (IllegalStateException e) {
			// schedule() throws IllegalStateException once the timer has been cancelled, so in
			// that case the database is closed here directly.
			if (database != null) {
				database.close();
			}
		}
		super.onDestroy();
	}
}
