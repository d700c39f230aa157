/*
 * Timer task that sends control packet type 6 through the service protocol and, when the send
 * returns 0, arms the next run after helloInterval.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.ByteBuffer;
import java.util.TimerTask;

 class SendHelloTask extends TimerTask {
	
	private final L2tpVpnService service;

    SendHelloTask(L2tpVpnService service) {
        this.service = service;
    }

	@Override
	public void run() {
        ByteBuffer buf = ByteBuffer.allocate(Constants.bufferSize);

        int ret = service.protocol.sendControlPacket(buf, null, 6);
        if (ret == 0) {
	        // A rearm failure is rethrown as a RuntimeException out of this task's run.
	        try {
	        	service.armDelayed(Constants.helloInterval);
	        } catch (Exception ex) {
	        	throw new RuntimeException("setSendHello: TimerTask handle exception.");
	        }
        }
	}
}
