/*
 * Advances the system time string stored in the client config: it is parsed, moved one second
 * forward with the owning service's shared Calendar and formatted back. An empty value is left
 * alone.
 */
package com.solreto.TaxInvoice.service;

import android.text.TextUtils;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

// 每次执行将系统时间推进一秒
class SystemTimeTask extends TimerTask {

    final UpdateSystemTimeService service;

    SystemTimeTask(UpdateSystemTimeService owner) {
        this.service = owner;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(AppContext.getClientConfig().getSystemTime())) {
            Date date = AppUtils.parseDateTime(AppContext.getClientConfig().getSystemTime());

            this.service.calendar.setTime(date);
            // Calendar carries any overflow, so a time of 23:59:59 rolls over to the next day.
            this.service.calendar.add(Calendar.SECOND, 1);

            String systemTime = AppUtils.formatDateTime(this.service.calendar.getTime());

            AppContext.getClientConfig().setSystemTime(systemTime);
        }
    }
}
