/*
 * Timer task that sends control packet type 6 through the service protocol and, only when that
 * send returns 0, arms the next run after helloInterval.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.ByteBuffer;
import java.util.TimerTask;

 class KeepAliveTask extends TimerTask {

	private final L2tpVpnService service;

    KeepAliveTask(L2tpVpnService service) {
        this.service = service;
    }

	@Override
	public void run() {
        ByteBuffer buf = ByteBuffer.allocate(Constants.bufferSize);

        int ret = service.protocol.sendControlPacket(buf, null, 6);
        if (ret == 0) {
	        // Rearm errors are ignored here, whereas SendHelloTask rethrows them.
	        try {
	        	service.armDelayed(Constants.helloInterval);
	        } catch (Exception ex) {
	        }
        }
		
	}
}
