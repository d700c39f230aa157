/*
 * Timer task that marks a reconnect as pending and cancels and clears any probe task. It then
 * schedules a retry after helloInterval, a keep-alive after 500 ms and a connect timeout of 1.5
 * times idleTimeout.
 */
package com.norbevik.l2tp_4xapi;

import java.util.TimerTask;

 class RestartTask extends TimerTask {
	final L2tpVpnService service;

    RestartTask(L2tpVpnService service) {
        this.service = service;
    }

	@Override
	public void run() {
		service.reconnectPending = true;
        if (service.probeTask != null) {
       	    service.probeTask.cancel();
       	    service.probeTask = null;
        }
        // Scheduling errors are ignored, so later steps may be skipped silently.
        try {
	        service.scheduleRetry(Constants.helloInterval);
	        service.scheduleKeepAlive(500);
	        service.armConnectTimeout(Constants.idleTimeout + Constants.idleTimeout/2);
        }catch (Exception ex) {
        	
        }
	}

}
