/*
 * Timer task that sets the service's aborted flag before shutting the tunnel down.
 */
package com.norbevik.l2tp_4xapi;

import java.util.TimerTask;

 class TimeoutTask extends TimerTask {
	
	final L2tpVpnService service;

    TimeoutTask(L2tpVpnService service) {
        this.service = service;
    }

	@Override
	public void run() {
		service.aborted = true;
		service.shutdownTunnel();
	}

}
