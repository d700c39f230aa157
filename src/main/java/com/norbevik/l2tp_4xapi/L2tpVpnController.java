/*
 * Client-side entry point that drives L2tpVpnService through intents. Each request sets a TYPE
 * extra (1 start, 0 change password, -1 stop) plus its parameters and calls startService. The
 * started flag records whether a connection was requested and decides how changePassword runs:
 * through the service, or locally on a PasswdModifyThread that reports back through
 * broadcastConnectivity.
 */
package com.norbevik.l2tp_4xapi;

import android.content.Context;
import android.content.Intent;

public class L2tpVpnController {
	
	boolean started = false;
	Context context;
	private Thread workerThread;
	PasswdModifier modifier;
	
	public L2tpVpnController(Context c) {   
		context = c;
	}
	
	public void stop() {
		Intent intent = new Intent();
		// Extra keys are prefixed with the caller's package name, for example "<package>.TYPE".
		String pref = context.getPackageName();
		intent.setClass(context, L2tpVpnService.class).putExtra(pref + ".TYPE", -1);
		started = false;
		context.startService(intent);
	}
	
	public void broadcastConnectivity(ConnectionState connectionState, int err) {
	    try {
	        Intent intent = new Intent("vpn.connectivity");
	        intent.putExtra("connection_state", connectionState);
			// A code of 0 adds no "err" extra, so receivers find the key missing in that case.
			if (err != 0) {
	            intent.putExtra("err", err);
	        }
	        context.sendBroadcast(intent);
	    } catch (Exception ex) {
	    	// Any failure surfaces as a RuntimeException without the original cause.
	    	throw new RuntimeException("broadcastConnectivity: send broadcaset failure.");
	    }

	}

	public void startConnection(String address, int port, String username, String password, int timeout) {
		Intent intent = new Intent();
		String pref = context.getPackageName();
		intent.setClass(context, L2tpVpnService.class)
		    .putExtra(pref + ".TYPE", 1)
			.putExtra(pref + ".ADDRESS", address)
			.putExtra(pref + ".PORT", port)
			.putExtra(pref + ".NAME", username)
			.putExtra(pref + ".PASSWD", password)
			.putExtra(pref + ".TIMEOUT", timeout);
		started = true;
		context.startService(intent);

	}
	
	public void changePassword(String address, String username, String oldpasswd, String newpasswd) {
		if (started) {
			Intent intent = new Intent();
			String pref = context.getPackageName();
			intent.setClass(context, L2tpVpnService.class)
			    .putExtra(pref + ".TYPE", 0)
				.putExtra(pref + ".ADDRESS", address)
				.putExtra(pref + ".NAME", username)
				.putExtra(pref + ".OLDPASSWD", oldpasswd) 
				.putExtra(pref + ".NEWPASSWD", newpasswd);
			context.startService(intent);
		}  else if (started == false) {
			 modifier = new PasswdModifier();
			 // A previous local modify thread is interrupted before the new one replaces it.
			 if (workerThread != null) {
		        	workerThread.interrupt();
		     }
		     workerThread = new PasswdModifyThread(this, address, username, oldpasswd, newpasswd);
		     workerThread.start();	
		}

	}

}
