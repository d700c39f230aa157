/*
 * Listens for "vpn.connectivity" broadcasts. When the L2TP connection state is MODIFYPASSWD, it
 * turns the intent's "err" code into a message 2 for VpdnPasswordHandler. Code 0 reports success
 * with flag 1. Codes 4 or -1, 1, 2 and 3 report a general failure, a wrong source password, an
 * invalid user and a bad password length, each with flag 0. Any other code sends nothing, so the
 * progress dialog stays open and the VPN is not closed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.norbevik.l2tp_4xapi.L2tpLog;
import com.norbevik.l2tp_4xapi.ConnectionState;
import com.solreto.TaxInvoice.R;

class VpnStatusReceiver extends BroadcastReceiver {
    final VpdnPasswordModifyActivity activity;

    VpnStatusReceiver(VpdnPasswordModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("vpn.connectivity".equals(action)) {
            ConnectionState newState = L2tpLog.getConnectionState(intent);
            // A missing "err" extra defaults to 0 and is therefore treated as a successful change.
            int errcode = intent.getIntExtra("err", 0);

            if (newState.equals(ConnectionState.MODIFYPASSWD)) {
                // The obtained Message is sent only from a matching branch; for an unlisted code
                // it is never sent.
                Message msgRes = activity.handler.obtainMessage();

                if (errcode == 0) {
                    //修改成功
                    msgRes.what = 2;
                    msgRes.arg1 = 1;
                    msgRes.obj = activity.getString(R.string.common_error_msg_opertion_success);
                    activity.handler.sendMessage(msgRes);
                } else if (errcode == 4 || errcode == -1) {
                    //修改失败
                    msgRes.what = 2;
                    msgRes.arg1 = 0;
                    msgRes.obj = activity.getString(R.string.msg_modify_vpdn_failure);
                    activity.handler.sendMessage(msgRes);
                } else if (errcode == 1) {
                    //密码错误
                    msgRes.what = 2;
                    msgRes.arg1 = 0;
                    msgRes.obj = activity.getString(R.string.alert_message_source_password_failure);
                    activity.handler.sendMessage(msgRes);
                } else if (errcode == 2) {
                    //用户名错误
                    msgRes.what = 2;
                    msgRes.arg1 = 0;
                    msgRes.obj = activity.getString(R.string.msg_modify_vpdn_user_invalidate);
                    activity.handler.sendMessage(msgRes);
                } else if (errcode == 3) {
                    //密码长度错误
                    msgRes.what = 2;
                    msgRes.arg1 = 0;
                    msgRes.obj = activity.getString(R.string.msg_modify_vpdn_password_length);
                    activity.handler.sendMessage(msgRes);
                }
            }
        }

    }
}
