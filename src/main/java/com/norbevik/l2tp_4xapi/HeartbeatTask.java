/*
 * Timer task that sends a counter value, pendingCount + 1, through the service transport and
 * counts each send that writes bytes.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.ByteBuffer;
import java.util.TimerTask;

 class HeartbeatTask extends TimerTask {
	
	private final L2tpVpnService service;

    HeartbeatTask(L2tpVpnService service) {
        this.service = service;
    }

	@Override
	public void run() {
		   try {
		         ByteBuffer buf = ByteBuffer.allocate(Constants.bufferSize);
		         buf.putInt(service.pendingCount  + 1);
	             int size;
	             size = service.transport.send(buf);
	             if (size > 0) {
	            	 service.pendingCount++;
	             }
		         // Once pendingCount reaches 10, the service's keepAliveTask is cancelled and
		         // cleared. Any send failure is swallowed by the empty catch.
		         if (service.pendingCount >= 10) {
		            service.keepAliveTask.cancel();  
		            service.keepAliveTask = null;
		         }
		   } catch (Exception ex) {
		   }
		   
	}

}
