/*
 * Runs the service's password-change flow off the main thread: it closes the tunnel streams,
 * connects the service's PasswdModifier to the server, keeps that socket out of the VPN, opens the
 * tunnel interface and sends the change request. Each outcome is reported by setting the state to
 * MODIFYPASSWD and calling broadcastState with a result code. A failed connect returns early and
 * broadcasts connect's nonzero code.
 */
package com.norbevik.l2tp_4xapi;

import java.net.DatagramSocket;
import java.nio.channels.DatagramChannel;

 class ConnectThread extends Thread {

    final L2tpVpnService service;

    ConnectThread(L2tpVpnService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int ret;

        service.closeTunnelStreams();
        // Nothing happens when no modifier is set.
        if (service.passwdModifier != null) {
            ret = service.passwdModifier.connect(service.serverAddress);
            if (ret != 0){
                service.setState(ConnectionState.MODIFYPASSWD);
                service.broadcastState(service.state, ret);
                return;
            }
            DatagramChannel channel = service.passwdModifier.getChannel();

            if (channel != null) {
                // protect keeps the modifier's datagram socket outside the tunnel, but only when a
                // worker thread exists.
                if (service.workerThread != null) {
                    DatagramSocket socket = channel.socket();
                    service.protect(socket);
                }

            }
            service.openTunnelInterface();
            ret = service.passwdModifier.modifyPassword(service.username, service.oldPassword, service.password);
            service.setState(ConnectionState.MODIFYPASSWD);
            // Codes -1 to 4 are forwarded unchanged; any other code is not broadcast.
            switch (ret) {
              case -1:
	      	  service.broadcastState(service.state, -1);	      	  
	      	  break;
    		case 0:
	      	  service.broadcastState(service.state, 0);	      	  
	      	  break;
    		case 1:
	      	  service.broadcastState(service.state, 1);	      	  
	      	  break;
    		case 2:
	      	  service.broadcastState(service.state, 2);	      	  
	      	  break;
    		case 3:
	      	  service.broadcastState(service.state, 3);	      	  
	      	  break;
    		case 4:
	      	  service.broadcastState(service.state, 4);	      	  
	      	  break;
    		}
        }
    }
}
