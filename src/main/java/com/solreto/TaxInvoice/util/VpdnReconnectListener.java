/*
 * OK action for the VPDN-disconnected alert built in DialogHandler: it calls unregisterVpnReceiver
 * on the handler's application, then finishAllActivities.
 */
package com.solreto.TaxInvoice.util;

import android.content.DialogInterface;

class VpdnReconnectListener implements DialogInterface.OnClickListener
{
	final DialogHandler owner;

	VpdnReconnectListener(DialogHandler owner)
	{
		super();
		this.owner = owner;
	}	

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.application.unregisterVpnReceiver();
		owner.application.finishAllActivities();
	}

}
