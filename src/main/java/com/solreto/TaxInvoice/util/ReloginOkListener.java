/*
 * Any button press calls finishAllActivities on the shared MyApplication instance, the same action
 * as LogoutOkListener.
 */
package com.solreto.TaxInvoice.util;

import android.content.DialogInterface;

class ReloginOkListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		MyApplication.instance.finishAllActivities();
	}

}
