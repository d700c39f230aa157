/*
 * Background thread that sends a forced protocol disconnect while the service's channel is still
 * open, then shuts the tunnel down in every case.
 */
package com.norbevik.l2tp_4xapi;

 class CleanupThread extends Thread {

	private final L2tpVpnService service;

    CleanupThread(L2tpVpnService service) {
        this.service = service;
    }

    @Override
    public void run() {
          if (service.channel != null && service.channel.isOpen()) {  
        	  service.protocol.forceDisconnect();
          }
          service.shutdownTunnel();
    }
}
