/*
 * Keeps an InvoiceDao open for the service's lifetime and runs NoopTimerTask on a Timer, first at
 * creation and then every hour. onDestroy() stops the timer before closing the DAO.
 */
package com.solreto.TaxInvoice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.invoice.model.InvoiceRow;

import java.util.Date;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class MessageService extends Service {
	
    private Timer timer;
    Handler handler = new MessageHandler(this);
	InvoiceDao invoiceDao;
	public static int messageCount = 0;
	InvoiceRow messageStore;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		try {
			invoiceDao = new InvoiceDao(this);
			// 3600000 ms is one hour. With a fixed rate, runs missed while the timer thread was
			// held up are run back to back to catch up.
			timer = new Timer();
			NoopTimerTask timerTask = new NoopTimerTask(this);
			// 每小时执行一次
			timer.scheduleAtFixedRate(timerTask, new Date(System.currentTimeMillis()), 3600000L);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		super.onCreate();
	}
    
	@Override
	public void onDestroy() {
		timer.cancel();
		timer = null;
		invoiceDao.close();
		super.onDestroy();
	}
}
