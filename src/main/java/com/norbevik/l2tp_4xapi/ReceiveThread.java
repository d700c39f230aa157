/*
 * Pumps outbound traffic while L2tpVpnService.active is set. It reads packets from the tunnel
 * input stream, passes each to protocol.buildPppIpv4 and sends the resulting buffer through the
 * service transport.
 */
package com.norbevik.l2tp_4xapi;

import java.io.IOException;
import java.nio.ByteBuffer;

 class ReceiveThread extends Thread {

	private final L2tpVpnService service;

	ReceiveThread(L2tpVpnService service) {
        this.service = service;
    }

    @Override
    public void run() {
    	
        ByteBuffer receiveBuffer = ByteBuffer.allocate(Constants.maxAvpLength);
        ByteBuffer dataBuffer = ByteBuffer.allocate(Constants.maxAvpLength);
        int len = 0;
        int nodata_count = 0;
        while (L2tpVpnService.active) {
        	   try {
		            receiveBuffer.clear();
		            len = 0;

		            // Holding ioLock, and checking for null first, stops this read from
		            // overlapping other code that holds the same lock.
		            synchronized(L2tpVpnService.ioLock) {
	            		if (service.tunIn != null) {
	            			len = service.tunIn.read(receiveBuffer.array());
	            		} 
		            }
		            // The counter rises every pass and resets only after a send. Idle passes back
		            // off: above 2000 each sleeps 200 ms, above 2050 each sleeps 1 second.
		            nodata_count++;
		            if (len > 0) {
			            	receiveBuffer.limit(len);
			            	dataBuffer.clear();
			            	service.protocol.buildPppIpv4(dataBuffer, receiveBuffer);
						    
			                dataBuffer.flip();
			                int size = dataBuffer.limit();
	                        // After flip the position is 0, so this sends only when the builder
	                        // wrote bytes.
	                        if (size != dataBuffer.position()) {
	        	                service.transport.send(dataBuffer);
	        	                nodata_count = 0;
	                        }
	            	    
	            	} else if (nodata_count > 2000 && nodata_count < 2050){
	            		Thread.sleep(200);
	            	} else if (nodata_count > 2050) {
	            		Thread.sleep(1000);
	            	}
        	
        	} catch (IOException e) {
        		service.setRunning(false);
        	} catch (InterruptedException e) {
        		service.setRunning(false);
        	} catch (Exception ex) {
        		service.setRunning(false);
        	}
        }
    }
}
