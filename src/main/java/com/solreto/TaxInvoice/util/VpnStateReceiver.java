/*
 * Handles only broadcasts whose action is "vpn.connectivity", reading the tunnel state with
 * L2tpLog.getConnectionState. DISCONNECTING, CANCELLED and IDLE each post the empty message 2 to
 * application.handler; CONNECTING, CONNECTED and any other state do nothing. Exceptions are
 * printed rather than thrown.
 */
package com.solreto.TaxInvoice.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbevik.l2tp_4xapi.L2tpLog;
import com.norbevik.l2tp_4xapi.ConnectionState;

/**
 * 接收VPN连接状态变化
 */
class VpnStateReceiver extends BroadcastReceiver
{
    final MyApplication application;

    VpnStateReceiver(MyApplication application)
    {
        this.application = application;
    }
    
    @Override
    public void onReceive(Context ctx, Intent intent)
	{
		try
		{
            String action = intent.getAction();
			if ("vpn.connectivity".equals(action))
			{
				ConnectionState typeVPN = L2tpLog.getConnectionState(intent);
				switch (typeVPN)
				{
					case CONNECTING:
						break;
					case CONNECTED:
						break;
					case DISCONNECTING:
					case CANCELLED:
					case IDLE:
						application.handler.sendEmptyMessage(2);
						break;
					default:
						break;
				}
			}
		}
		catch (Exception ex)
		{
                    ex.printStackTrace();
		}
	}
}
