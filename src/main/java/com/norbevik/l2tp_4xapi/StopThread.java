/*
 * Stop sequence that runs only when the service has a worker thread. It flags the disconnect as
 * requested, clears running, forces a protocol disconnect if the channel is open, then shuts the
 * tunnel.
 */
package com.norbevik.l2tp_4xapi;

 class StopThread extends Thread {

    private final L2tpVpnService service;

    StopThread(L2tpVpnService service) {
        this.service = service;
    }

    @Override 
    public void run() {
    	if (service.workerThread != null) {
    		service.disconnectRequested = true;
	    	service.setRunning(false);
	    	if (service.channel != null && service.channel.isOpen()) {
	    		service.protocol.forceDisconnect();
	    	}
	    	service.shutdownTunnel();
    	}
    }
}
