/*
 * Background thread that L2tpVpnController uses when no connection was started. It connects the
 * controller's PasswdModifier to the address, sends the change request and broadcasts the result
 * as MODIFYPASSWD together with the returned code.
 */
package com.norbevik.l2tp_4xapi;

 class PasswdModifyThread extends Thread {
	 final L2tpVpnController controller;
	 private final String address;
	 private final String username;
	 private final String oldpasswd;
	 private final String newpasswd;
		
	 PasswdModifyThread(L2tpVpnController controller, String address, String username, String oldpasswd, String newpasswd) {
		 this.controller = controller;
		 this.address = address;
		 this.username = username;
		 this.oldpasswd = oldpasswd;
		 this.newpasswd = newpasswd;
	 }
	@Override
	public void run() {
		int ret = 0;
    	// Without a modifier the thread ends without broadcasting.
    	if (controller.modifier != null) {
    		ret = controller.modifier.connect(address);
    		// A failed connect (code 4) ends the thread silently, so listeners receive no
    		// broadcast for it.
    		if (ret != 0) {
    			return;
    		}
    		ret = controller.modifier.modifyPassword(username, oldpasswd, newpasswd);
    		// Codes -1 to 4 pass through unchanged and any other reply value is dropped.
    		// broadcastConnectivity adds no err extra for 0.
    		switch (ret) {
    		case -1:
	      	  controller.broadcastConnectivity(ConnectionState.MODIFYPASSWD, -1);
	      	  break;
    		case 0:
	      	  controller.broadcastConnectivity(ConnectionState.MODIFYPASSWD, 0);
	      	  break;
    		case 1:
	      	  controller.broadcastConnectivity(ConnectionState.MODIFYPASSWD, 1);	      	  
	      	  break;
    		case 2:
	      	  controller.broadcastConnectivity(ConnectionState.MODIFYPASSWD, 2);	      	  
	      	  break;
    		case 3:
    			controller.broadcastConnectivity(ConnectionState.MODIFYPASSWD, 3);	      	  
	      	    break;
    		case 4:
    			controller.broadcastConnectivity(ConnectionState.MODIFYPASSWD, 4);	      	  
	      	    break;
    		} 
    	}
	}

}
