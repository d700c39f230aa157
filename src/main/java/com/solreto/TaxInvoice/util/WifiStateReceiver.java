/*
 * Watches Wi-Fi state broadcasts and, when Wi-Fi becomes disabled, tears down the VPN: stopVpn,
 * unregisterVpnReceiver, the home screen's VPN icon set to closed, AppState.isVpdnConnected
 * cleared, and message 1 sent to application.handler. Nothing happens while no activity is tracked
 * or while the first tracked activity is WelcomeActivity; the icon is skipped when it is
 * LoginActivity.
 */
package com.solreto.TaxInvoice.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.HomeActivity;

class WifiStateReceiver extends BroadcastReceiver
{
	final MyApplication application;

	WifiStateReceiver(MyApplication application)
	{
		this.application = application;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		try
		{
			if (application.activities != null && application.activities.size() > 0)
			{
				Activity activity = (Activity)application.activities.get(0);
				if (!activity.getClass().getSimpleName().equals("WelcomeActivity") && paramIntent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
				{
					// Bundle.getInt returns 0 for a missing extra, which is WIFI_STATE_DISABLING,
					// so such a broadcast falls into a no-op case.
					switch (paramIntent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE))
					{
						case WifiManager.WIFI_STATE_ENABLED:
							break;
						case WifiManager.WIFI_STATE_DISABLED:
							application.stopVpn();
							application.unregisterVpnReceiver();
	                        if (!activity.getClass().getSimpleName().equals("LoginActivity")) {
	                            // vpnImage is read statically from HomeActivity.
	                            HomeActivity.vpnImage.setBackgroundResource(R.drawable.vpn_closed);
	                        }
							AppState.isVpdnConnected = false;
							application.handler.sendEmptyMessage(1);
							break;
						case WifiManager.WIFI_STATE_ENABLING:
							break;
						case WifiManager.WIFI_STATE_DISABLING:
							break;
					}
				}
			}
		}
		catch (Exception e)
		{
                        e.printStackTrace();
		}
	}
}
