/*
 * Broadcast receiver that shuts the service's tunnel down when the intent's stopState extra is 1.
 */
package com.norbevik.l2tp_4xapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class StopBroadcastReceiver extends BroadcastReceiver {
	
	private final L2tpVpnService service;
	
	StopBroadcastReceiver(L2tpVpnService service) {
		this.service = service;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		
		L2tpLog.logDebug("service receive broadcast from client start");
        // A missing stopState reads as 0, so nothing is stopped.
        int stopState = intent.getExtras().getInt("stopState");
        
        if (stopState == 1) {
        	service.shutdownTunnel();
        }
        
	}

}
