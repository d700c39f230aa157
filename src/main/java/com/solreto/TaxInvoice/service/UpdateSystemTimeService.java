/*
 * Runs SystemTimeTask on a Timer once a second, starting immediately, from creation until
 * onDestroy() cancels the timer. calendar is initialised to the time the service was created.
 */
package com.solreto.TaxInvoice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateSystemTimeService extends Service {


	
	private Timer timer; 
	Calendar calendar;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		try {
			calendar = Calendar.getInstance();
			timer = new Timer();
			TimerTask timerTask = new SystemTimeTask(this);
			timer.scheduleAtFixedRate(timerTask, 0, 1 * 1000);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		timer = null;
		super.onDestroy();
	}
}
