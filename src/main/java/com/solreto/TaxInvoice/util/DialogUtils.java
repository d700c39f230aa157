/*
 * Builds and shows alert dialogs on the given Context, swallowing any exception from building or
 * showing. showMessageDialog's OK only closes the dialog; both exception dialogs show a fixed
 * message, and their OK ends every activity through LogoutOkListener or ReloginOkListener, which
 * both call finishAllActivities.
 */
package com.solreto.TaxInvoice.util;

import android.app.AlertDialog;
import android.content.Context;

import com.solreto.TaxInvoice.R;

public class DialogUtils
{
	public static void showMessageDialog(final Context context, final String msg)
	{
		try
		{
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setTitle(context.getString(R.string.prompt));
			alertBuilder.setMessage(msg);
			alertBuilder.setPositiveButton(context.getString(R.string.sure), null);
			alertBuilder.show();
		}
		catch (Exception e)
		{
		}
	}
	
	public static void showExceptionDialog(Context context, String className, String infoType, Exception ex)
	{
            try
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setTitle(context.getString(R.string.common_exception));
                alertBuilder.setMessage("您太久没操作，或者操作不当!\r\n请点击确定退出系统，重新登陆再试！");
                // Not cancelable: back cannot close it, leaving OK, which ends all activities, as
                // the only way out.
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(context.getString(R.string.sure), new LogoutOkListener()).create();
                alertBuilder.show();
            }
            catch (Exception e)
            {
            }
	}
        
        public static void showExceptionDialogWithRelogin(Context context, String className, String infoType, String message)
	{
            try
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setTitle(context.getString(R.string.common_exception));
                alertBuilder.setMessage("您太久没操作，或者操作不当!\r\n请点击确定退出系统，重新登陆再试！");
                // Builders are cancelable by default, so here back closes the dialog without
                // ending any activity.
                alertBuilder.setPositiveButton(context.getString(R.string.sure), new ReloginOkListener()).create();
                alertBuilder.show();
            }
            catch (Exception e)
            {
            }
	}
}
