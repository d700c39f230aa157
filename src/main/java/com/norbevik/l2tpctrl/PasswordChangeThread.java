/*
 * Performs a password change off the caller's thread. It connects the owner's PasswdModifier to
 * the server, and only when connect returns 0 does it call modifyPassword. A result from -1 to 4
 * is broadcast as MODIFYPASSWD with that code. A missing modifier, a failed connect or any other
 * result produces no broadcast.
 */
package com.norbevik.l2tpctrl;

import com.norbevik.l2tp_4xapi.ConnectionState;

class PasswordChangeThread extends Thread{

	private final String serverAddress;
	private final String userName;
	private final String oldPasswd;
	private final String newPasswd;
	final VpnController owner;
	PasswordChangeThread(VpnController owner,String serverAddress, String userName,String oldPasswd,String newPasswd)
	{
		this.owner = owner;
		this.serverAddress = serverAddress;
		this.userName = userName;
		this.oldPasswd = oldPasswd;
		this.newPasswd = newPasswd;
	}
	@Override
    public void run() { 
	// passwordChanger is read from the owner when the thread runs, so changePassword sets it
	// before starting this thread.
	if (owner.passwordChanger != null){
		if (owner.passwordChanger.connect(serverAddress) == 0)
		{
			int res = owner.passwordChanger.modifyPassword(userName, oldPasswd, newPasswd);
			switch(res)
			{
			case -1:
				owner.broadcastState(ConnectionState.MODIFYPASSWD,-1);
				break;
			case 0:
				owner.broadcastState(ConnectionState.MODIFYPASSWD,0);
				break;
			case 1:
				owner.broadcastState(ConnectionState.MODIFYPASSWD,1);
				break;
			case 2:
				owner.broadcastState(ConnectionState.MODIFYPASSWD,2);
				break;
			case 3:
				owner.broadcastState(ConnectionState.MODIFYPASSWD,3);
				break;
			case 4:
				owner.broadcastState(ConnectionState.MODIFYPASSWD,4);
				break;
				default:
					break;
			}
		}
	}
	
	}
}
