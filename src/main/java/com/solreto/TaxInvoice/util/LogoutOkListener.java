/*
 * Dialog button listener that, whichever button fired, ends every activity through
 * MyApplication.instance.finishAllActivities.
 */
package com.solreto.TaxInvoice.util;

import android.content.DialogInterface;

class LogoutOkListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		MyApplication.instance.finishAllActivities();
	}

}
