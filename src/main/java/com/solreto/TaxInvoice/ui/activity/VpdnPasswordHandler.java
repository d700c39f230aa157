/*
 * Updates the VPDN password screen from background work. Message 1 shows a non-cancelable
 * indeterminate progress dialog. Message 2 dismisses that dialog, shows the result text as a long
 * toast with arg1 as the flag, and closes the VPN.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

class VpdnPasswordHandler extends Handler {
    final VpdnPasswordModifyActivity activity;

    VpdnPasswordHandler(VpdnPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.prompt),
                        activity.getString(R.string.common_dialog_message_sbumit), true, false);
                break;
            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

                // String.valueOf accepts any object, but the toast is still skipped when obj is
                // null.
                if (msg.obj != null) {
                    String hint = String.valueOf(msg.obj);
                    int flag = msg.arg1;
                    activity.showToast(hint, Toast.LENGTH_LONG, flag);
                }

                // The VPN is closed on every message 2, whether the change succeeded or failed and
                // whether or not a hint was shown.
                activity.app.closeVpn();
                break;
        }
    }
}
