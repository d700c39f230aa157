/*
 * Reacts to numbered messages on the Looper of the thread that created it, driving MyApplication's
 * shared alertBuilder, progressDialog and actionButton. Code 1 shows a VPDN-disconnected alert
 * whose OK runs VpdnReconnectListener; 3 and 4 dismiss the progress dialog, then call
 * createVpnReceiver or show a toast; 5 updates the connect button's countdown; 6 closes the code-1
 * alert; other codes are ignored.
 */
package com.solreto.TaxInvoice.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

class DialogHandler extends Handler
{
	final MyApplication application;
	private AlertDialog alertDialog;

	DialogHandler(MyApplication application)
	{
		this.application = application;
	}
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
				case 1:
					application.alertBuilder = new AlertDialog.Builder(application.getCurrentActivity());
					application.alertBuilder.setTitle("提示");
					application.alertBuilder.setMessage("VPDN连接已断开，请重新使用VPDN登录");
					application.alertBuilder.setPositiveButton(application.getString(R.string.sure), new VpdnReconnectListener(this));
					alertDialog = application.alertBuilder.show();
					break;
				case 3:
					if (application.progressDialog != null)
					{
						application.progressDialog.dismiss();
					}
					application.createVpnReceiver();
					break;
				case 4:
					if (application.progressDialog != null)
					{
						application.progressDialog.dismiss();
					}
					Toast.makeText(application.getApplicationContext(), "vpdn已断开", Toast.LENGTH_LONG).show();
					break;
				case 5:
					if (msg.arg1 > 0)
					{
						application.actionButton.setText("连接(" + msg.arg1+ ")");
					}
					else
					{
						application.actionButton.setEnabled(true);
						application.actionButton.setText("连接");
					}
					break;
				case 6:
					// Before any code-1 message alertDialog is null; the resulting exception is
					// caught and printed.
					alertDialog.dismiss();
					break;
			}
		}
		catch (Exception ex)
		{
                        ex.printStackTrace();
		}
	}

}
