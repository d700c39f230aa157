/*
 * Fronts two L2TP implementations: below SDK 14, where VpnService is unavailable, it uses the
 * legacy client, connector and a local password thread; otherwise it delegates to
 * L2tpVpnController. Each public method branches on the same SDK check, so only the clients built
 * for that branch are ever used. Exceptions are swallowed, and a failed connect is reported as an
 * IDLE broadcast.
 */
package com.norbevik.l2tpctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.norbevik.legacy.LegacyL2tpClient;
import com.norbevik.legacy.LegacyL2tpConnector;
import com.norbevik.l2tp_4xapi.ConnectionState;
import com.norbevik.l2tp_4xapi.L2tpVpnController;
import com.norbevik.l2tp_4xapi.PasswdModifier;

import java.io.IOException;

public class VpnController {
	private Context context;
	/**
	 * Null below SDK 14, where only the legacy fields are built.
	 */
	public L2tpVpnController nativeClient;
	private LegacyL2tpClient legacyClient;
	private LegacyL2tpConnector legacyConnector;
	private Thread pendingThread;
	PasswdModifier passwordChanger;

	public VpnController(Context ctx) {
		context = ctx;
		if (Build.VERSION.SDK_INT < 14) {
			legacyClient = new LegacyL2tpClient(context);
			legacyConnector = new LegacyL2tpConnector(context);
		} else {
			nativeClient = new L2tpVpnController(context);
		}
	}
	
	public void disconnect()
	{
		try{
		if (Build.VERSION.SDK_INT < 14)
			legacyClient.forceDisconnect();
		else		
			nativeClient.stop();
		}catch(Exception e)
		{}
	}
	
	/**
	 * Same intent format as the service's broadcasts; "err" is added only for nonzero codes.
	 */
	public void broadcastState(ConnectionState state, int err) {
		try{
			Intent intent = new Intent("vpn.connectivity");
			intent.putExtra("connection_state", state);
			if (err != 0) {
				intent.putExtra("err", err);
			}
			context.sendBroadcast(intent);
		}catch(Exception e)
		{}
	}
	
	public void connect(String serverAddress, int serverPort,
			String username, String password, int timeout)
	{
		try{
			if (Build.VERSION.SDK_INT < 14)
			{
				// The legacy client is configured before each connect; serverPort and timeout are
				// not passed on this path.
				legacyClient.configure("northwind", serverAddress, username, password, "");
				try {
					legacyClient.connect();
				} catch (IOException e) {
					Log.e("NORTHWIND l2tp2xapi","connect error");
					broadcastState(ConnectionState.IDLE, 0);
				}
			}
			else
				nativeClient.startConnection(serverAddress,serverPort, username,password, timeout);
		}catch(Exception e){
			// Reported as the service reports an attempt that ended, so the caller stops waiting.
			broadcastState(ConnectionState.IDLE, 0);
		}
	}
	
	/**
	 * On the legacy path a new PasswdModifier is created for each call, and any earlier thread is
	 * interrupted before the next one starts.
	 */
	public void changePassword(String serverAddress, String userName,
			String oldPasswd, String newPasswd) {
		try{
			if (Build.VERSION.SDK_INT < 14)
			{
				passwordChanger = new PasswdModifier();
				if (pendingThread != null)
					pendingThread.interrupt();
				pendingThread = new PasswordChangeThread(this,serverAddress,userName,oldPasswd,newPasswd);
				pendingThread.start();
			}
			else
				nativeClient.changePassword(serverAddress,userName,oldPasswd,newPasswd);
		}catch(Exception e){}
	}

}
